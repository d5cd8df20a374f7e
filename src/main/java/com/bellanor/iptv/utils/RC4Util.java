/*
 * Encrypts and decrypts text with the RC4 stream cipher and carries the ciphertext as Base64
 * through Base64Util. initKey runs key scheduling over the key string's bytes to build a 256-byte
 * permutation, and RC4Base generates a keystream from it and XORs that keystream with the input.
 * Because XOR with the same keystream undoes itself, decryption is the same RC4Base call applied
 * to the Base64-decoded bytes.
 */
package com.bellanor.iptv.utils;

public class RC4Util {

    public static String encry_RC4(String dataLabel,String key){
        if(dataLabel==null||key==null){
            return null;
        }
        String ret = null;
        try {
            // Any exception here is printed and swallowed, so the caller gets null, just as it
            // does for a null argument.
            ret = Base64Util.encode(encry_RC4_byte(dataLabel, key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String decry_RC4(String dataLabel,String key){
        if(dataLabel==null||key==null){
            return null;
        }else{
            return new String(RC4Base(Base64Util.decode(dataLabel),key));
        }
    }

    private static byte[] encry_RC4_byte(String dataLabel,String key){
        if(dataLabel==null||key==null){
            return null;
        }
        return RC4Base(dataLabel.getBytes(),key);
    }

    private static byte[] initKey(String dayLabel){
        byte[] buffer = dayLabel.getBytes();
        byte[] key=new byte[256];

        for(int i = 0;i<key.length;i++){
            key[i]=(byte)i;
        }

        if(buffer==null||buffer.length==0){
            return null;
        }

        int x = 0;
        int y = 0;
        for(int i =0;i<key.length;i++){
            // x cycles through the key bytes, so a 3-byte key is read at 0,1,2,0,1,2 and so on
            // across all 256 swaps, and masking with 0xFF keeps y in 0..255 with the bytes treated
            // as unsigned.
            y=((buffer[x]&0xFF)+(key[i]&0xFF)+y)&0xFF;

            byte tType=key[i];
            key[i]=key[y];
            key[y]=tType;

            x+=1;
            x%=buffer.length;
        }

        return key;
    }

    private static byte[] RC4Base(byte[] input,String mkey){
        // A fresh permutation is built on every call, so each message starts at the beginning of
        // the keystream and the same key always gives the same keystream.
        byte[] comky = initKey(mkey);
        byte[] value = new byte[input.length];
        int x = 0;
        int y = 0;
        for(int i = 0;i<input.length;i++){
            x=(x+1)&0xFF;
            y=((comky[x]&0xFF)+y)&0xFF;

            byte tType = comky[x];
            comky[x] = comky[y];
            comky[y] = tType;
            int t = ((comky[x]&0xFF)+(comky[y]&0xFF))&0xFF;

            value[i]=(byte)(comky[t]^input[i]);

        }
        return value;
    }

    public static void main(String[] args) {
        String maxlable="wisetv://iptvbinding/area=0022&cp=001&com=huawei&id=601129&bindId=0022001huawei_601129&expire=1472690948271";
        String mkeylabel="YOUR_RC4_KEY";

        try {
            System.out.println("Encrypted  --  "+encry_RC4(maxlable,mkeylabel));
            System.out.println("Decrypted  --  "+decry_RC4("eRa8YliIpGdEyw3otRFHHn+1tBz3xwIN7ntO3aa002c1w5NgWkgV7HqkXRPTLIPi6MnJs/Q9BS9YVdHZnEVCs/2pN8+TGIRU7JpHs9nyQxby1d1MIUKQqaPvaMl2wwUC4rUhULnsuzguKg0=",mkeylabel));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
