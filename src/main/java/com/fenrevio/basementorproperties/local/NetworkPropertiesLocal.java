package com.fenrevio.basementorproperties.local;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorproperties.util.ToolPropertiesTouch;
import com.fenrevio.basementortools.tools.downloadweb.ToolDownloadWeb;

/**
 * Network addresses of the maker's service desk (atendimentos) server, from the local settings
 * (setting touch.servidor.atendimentos).
 */
public class NetworkPropertiesLocal {

    static final String SERVIDOR_ATENDIMENTOS = "touch.servidor.atendimentos";

    private static final NetworkPropertiesLocal INSTANCE = new NetworkPropertiesLocal();

    private NetworkPropertiesLocal() {
    }

    public static NetworkPropertiesLocal getInstance() {
        return INSTANCE;
    }

    /**
     * The address of the service desk server. It is read from the local settings, so no network
     * access is made and the proxy the caller uses to reach the server plays no part here.
     */
    public String getEnderecoServidorAtendimentos(ToolDownloadWeb.InternalProxy proxy) throws ExceptionIO {
        return ToolPropertiesTouch.getEndereco(SERVIDOR_ATENDIMENTOS);
    }
}
