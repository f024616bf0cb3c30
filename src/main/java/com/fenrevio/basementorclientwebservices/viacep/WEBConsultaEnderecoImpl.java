package com.fenrevio.basementorclientwebservices.viacep;

import com.fenrevio.basementorclientwebservices.viacep.model.DTOConsultaEndereco;
import com.fenrevio.basementortools.tools.downloadweb.ToolDownloadWeb;

public class WEBConsultaEnderecoImpl {

    public WEBConsultaEnderecoImpl() {
    }

    public DTOConsultaEndereco getEndereco(Object value, String texto, ToolDownloadWeb.InternalProxy internalProxy) {
        // DRAFT-BODY
        return null;
    }
}
