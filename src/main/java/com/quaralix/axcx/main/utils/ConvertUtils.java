/*
 * Static helpers that turn a person's name into a driver form of address, and that copy a
 * ClientBean's profile fields into an UpDateClientParams.
 */
package com.quaralix.axcx.main.utils;

import com.quaralix.axcx.bean.ClientBean;
import com.quaralix.axcx.bean.UpDateClientParams;

public class ConvertUtils {

    public static String name2DriverName(String name){
        try {
            // A null or empty name returns the fixed default title as it is, with no suffix added.
            if (name == null){
                name = "司机师傅";
            }else if (name.isEmpty()){
                name = "司机师傅";
            }else {
                // The name is cut by length before the suffix is added: one character is kept
                // whole, two or three keep the first character, and four or more keep the first
                // two. For example, a five-character name becomes its first two characters plus
                // the suffix.
                if (name.length() == 1){
                }else if (name.length() > 1 && name.length() < 4){
                    name = name.substring(0,1);
                }else if (name.length() >= 4){
                    name = name.substring(0,2);
                }
                name = name + "师傅";
            }
        }catch (Exception e){
        }
        return name;
    }


    /**
     * 解密客户信息
     */
    public static ClientBean decryptClient(ClientBean client){
        if(client != null){
            client.setPhone(client.getPhone());
            client.setEmail(client.getEmail());
            client.setCertificate_no(client.getCertificate_no());
            client.setReal_name(client.getReal_name());
        }
        return client;
    }

    public static UpDateClientParams getUpDateClientParams(ClientBean client){
        UpDateClientParams upDateClientParams = null;
        if(client != null){
            // Returns null when client is null. Several of these arguments are Strings, so the
            // order must match the UpDateClientParams constructor exactly, because a swap would
            // still compile.
            upDateClientParams = new UpDateClientParams(client.getPost_code(),client.getNick_name(),client.getHead_portrait(),
                    client.getCounty(),client.getProvince(),client.getCity(),
                    client.getAddress(),client.getCompany(),client.getEmail(),client.getGender(),client.getCertificate_no(),
                    client.getReal_name());
        }
        return upDateClientParams;
    }

}
