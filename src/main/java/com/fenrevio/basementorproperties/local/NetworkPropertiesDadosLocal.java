package com.fenrevio.basementorproperties.local;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorproperties.util.ToolPropertiesTouch;
import com.fenrevio.basementortools.tools.downloadweb.ToolDownloadWeb;

/**
 * Network addresses of the maker's file server (where shared files such as the list of
 * exceptions not to report are published), from the local settings (setting
 * touch.servidor.arquivos).
 */
public class NetworkPropertiesDadosLocal {

    static final String SERVIDOR_ARQUIVOS = "touch.servidor.arquivos";

    private static final NetworkPropertiesDadosLocal INSTANCE = new NetworkPropertiesDadosLocal();

    private NetworkPropertiesDadosLocal() {
    }

    public static NetworkPropertiesDadosLocal getInstance() {
        return INSTANCE;
    }

    /**
     * The address of the file server. It is read from the local settings, so no network access is
     * made and the proxy the caller uses to download from it plays no part here.
     */
    public String getEnderecoServidorArquivosTouch(ToolDownloadWeb.InternalProxy proxy) throws ExceptionIO {
        return ToolPropertiesTouch.getEndereco(SERVIDOR_ARQUIVOS);
    }
}
