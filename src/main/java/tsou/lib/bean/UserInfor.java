/*
 * A mutable holder for the registration form: name, phone, verification code, password and its
 * repeat, and a logo. It does no checking itself. pw and pwAgain are kept separately so that a
 * caller can compare them before registering.
 */
package tsou.lib.bean;

/**
 * 注册时填写的信息
 */
public class UserInfor {
    private String name;
    private String phone;
    private String regcode;
    private String pw;
    private String pwAgain;
    private String logo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegcode() {
        return regcode;
    }

    public void setRegcode(String regcode) {
        this.regcode = regcode;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public String getPwAgain() {
        return pwAgain;
    }

    public void setPwAgain(String pwAgain) {
        this.pwAgain = pwAgain;
    }

    public String getLogo() {
        return logo;
    }
}
