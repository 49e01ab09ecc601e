package mobi.zennora.toolboxlibrary.config.jsonbean;

/**
 * Upgrade configuration; intervals in its sections are in seconds.
 */
public class UpgradeConfigBean implements BaseConfigBean {

    public int version=1;

    @Override
    public int getVersion() {
        return version;
    }

    public UpgradeConfigBean$Notify notify;
    public UpgradeConfigBean$Check check;

    public UpgradeConfigBean(){}

    @Override
    public boolean isValid() {
        // Reads the raw fields, so call this before getNotify() or getCheck(), which create the
        // sections.
        return notify != null && check != null;
    }

    public UpgradeConfigBean$Notify getNotify() {
        if(notify==null){
            notify=new UpgradeConfigBean$Notify();
        }
        return notify;
    }

    public UpgradeConfigBean$Check getCheck() {
        if(check==null){
            check=new UpgradeConfigBean$Check();
        }
        return check;
    }
}
