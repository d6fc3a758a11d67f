// Stands in for the IM SDK's request to edit the user's profile.
package com.yy.mobile.sdkwrapper.yylive;

import com.garvato.core.user.Gender;

public class ModifyUserRequest {

    public long userId;
    public String nickName;
    public String signature;
    public Gender gender;
    public int birthday;
    public int area;
    public int province;
    public int city;
    public String description;
}
