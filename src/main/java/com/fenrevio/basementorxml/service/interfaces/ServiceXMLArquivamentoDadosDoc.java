package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.ArquivamentoDadosDoc;

/**
 * Content of archived document files kept in the database.
 */
public interface ServiceXMLArquivamentoDadosDoc {

    /**
     * The content of the archive item, or null when none was stored.
     */
    ArquivamentoDadosDoc get(Long idArquivamentoDoc);

    void saveOrUpdate(ArquivamentoDadosDoc arquivamentoDadosDoc);

    void delete(ArquivamentoDadosDoc arquivamentoDadosDoc);
}
