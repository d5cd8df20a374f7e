/*
 * Tree node for page navigation that holds a fragment handler, a parent link, a live list of
 * children and one child marked as highlighted. Linking goes through setmParent, which appends the
 * node to the parent's child list and can also mark it as the parent's highlighted child.
 */
package com.bellanor.iptv.uiframework.bean;

import com.bellanor.iptv.uiframework.handler.BaseFragmentHandler;

import java.util.ArrayList;
import java.util.List;

public class Node {
    private ArrayList<Node> mChildrenList;//孩子节点
    private Node mParent;//当前节点的父节点
    private Node highLightChildNode;//高亮节点
    //当前节点操作的Handler
    private BaseFragmentHandler mHandler;
    {
        mChildrenList=new ArrayList<>();
    }

    public Node getmParent() {
        return mParent;
    }

    /**
     * @param doHighlightInParent 设置是否让父节点把本节点作为highlight节点
     */
    public void setmParent(Node mParent,boolean doHighlightInParent) {
        this.mParent = mParent;
        if (doHighlightInParent){
            // The parent must not be null, or a NullPointerException is thrown here or at the add
            // below.
            mParent.setHighLightChildNode(this);
        }
        // The node is appended without a duplicate check, so linking it twice adds it twice, and a
        // previous parent's list keeps its old entry.
        mParent.getmChildrenList().add(this);
        System.out.println();
    }

    public void setmParent(Node mParentNode) {
       setmParent(mParentNode,false);
    }

    public BaseFragmentHandler getmHandler() {
        return mHandler;
    }

    public void setmHandler(BaseFragmentHandler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * The live list is returned, so a caller's additions change the tree directly.
     */
    public List<Node> getmChildrenList() {
        return mChildrenList;
    }

    public Node getHighLightChildNode() {
        return highLightChildNode;
    }

    public void setHighLightChildNode(Node highLightChildNode) {
        this.highLightChildNode = highLightChildNode;
    }

    public void setmChildrenList(ArrayList<Node> mChildrenList) {
        this.mChildrenList = mChildrenList;
    }

    public void setHighlightInParent() {
        // A root node has no parent, so nothing is marked.
        if (null!=this.mParent){
            this.mParent.setHighLightChildNode(this); //设置本节点为父节点的highlight节点
        }
    }
}
