package com.fenrevio.basementorbinary.service.impl.arquivamentodadosfile;

import com.fenrevio.basementorbinary.model.ArquivamentoDadosFile;

public class ServiceBinaryArquivamentoDadosFileImpl {

    public ArquivamentoDadosFile getArqDadosDocFileByIdItem(Object value) {
        // DRAFT-BODY
        return null;
    }

    public void saveOrUpdate(ArquivamentoDadosFile arquivamentoDadosFile) {
        // DRAFT-BODY
    }
}
