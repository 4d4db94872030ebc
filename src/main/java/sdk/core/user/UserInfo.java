/*
 * Mutable holder for a user's open id, nickname, avatar URL and numeric gender. openId can be set
 * but is read only by toString.
 */
package sdk.core.user;

public class UserInfo {
    private String openId;
    private String nickName;
    private String avatarUrl;
    private int gender;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        // Prints every field, and unset strings appear as the word null.
        return "UserInfo{openId=" + openId + ", nickName=" + nickName + ", avatarUrl=" + avatarUrl + ", gender=" + gender + "}";
    }
}
