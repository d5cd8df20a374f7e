package com.teltenix.ViewGroup.dialog;

public class LeaveDialog {
}
