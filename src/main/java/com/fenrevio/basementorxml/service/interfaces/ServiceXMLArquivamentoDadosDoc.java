package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.ArquivamentoDadosDoc;

public interface ServiceXMLArquivamentoDadosDoc {

    void delete(ArquivamentoDadosDoc arquivamentoDadosDoc);

    ArquivamentoDadosDoc get(Object value);

    void saveOrUpdate(ArquivamentoDadosDoc arquivamentoDadosDoc);
}
