package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ExportacaoArquivoConveniosFolha;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

/**
 * Spring repository for ExportacaoArquivoConveniosFolha keyed by Long; all behaviour comes from
 * the generic base.
 */
@Repository
public class DaoExportacaoArquivoConveniosFolhaImpl extends DaoGenericEntityImpl<ExportacaoArquivoConveniosFolha, Long> {

    public DaoExportacaoArquivoConveniosFolhaImpl() {
    }
}
