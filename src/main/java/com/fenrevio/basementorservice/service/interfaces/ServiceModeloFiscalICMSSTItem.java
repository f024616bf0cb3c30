/*
 * Four lookups, each returning one ModeloFiscalICMSSTItem rather than a list. All four share Ncm,
 * UnidadeFederativa, Empresa, CNAE, IncidenciaIcms and EnumConstContrEstadoIcms as criteria. They
 * differ in which extra criteria they add from CategoriaSt, CategoriaPessoa and the
 * EnumConstantsMentorSimNao and EnumConstConsumidorFinal flags, and in the order of those
 * arguments.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.consumidor.EnumConstConsumidorFinal;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.model.vo.CNAE;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalICMSSTItem;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceModeloFiscalICMSSTItem extends ServiceGenericEntity<ModeloFiscalICMSSTItem, Long> {

    /**
     * The only lookup taking imPedido. It takes retensao and categoriaSt but none of varejo,
     * consumidorFinal or tipoFornecedor.
     */
    ModeloFiscalICMSSTItem get(
            Ncm ncm,
            UnidadeFederativa unidadeFederativa,
            Empresa empresa,
            CNAE cnae,
            IncidenciaIcms incidenciaIcms,
            EnumConstContrEstadoIcms contrEstadoIcms,
            EnumConstantsMentorSimNao retensao,
            CategoriaSt categoriaSt,
            EnumConstantsMentorSimNao imPedido
    );

    /**
     * The widest of the four, taking every criterion except imPedido. Because varejo and retensao
     * share the EnumConstantsMentorSimNao type, swapping those two arguments still compiles.
     */
    ModeloFiscalICMSSTItem getModelosFiscaisIcmsSTItem(
            Ncm ncm,
            CNAE cnae,
            Empresa empresa,
            UnidadeFederativa unidadeFederativa,
            EnumConstContrEstadoIcms contrEstadoIcms,
            IncidenciaIcms incidenciaIcms,
            EnumConstantsMentorSimNao varejo,
            CategoriaSt categoriaST,
            EnumConstConsumidorFinal consumidorFinal,
            EnumConstantsMentorSimNao retensao,
            CategoriaPessoa tipoFornecedor);

    /**
     * Takes the same criteria as getModelosFiscaisIcmsSTItem without retensao. Here categoriaST
     * and consumidorFinal come before varejo, instead of varejo first.
     */
    ModeloFiscalICMSSTItem getModeloFiscalICMSItemCategoriaST(
            Ncm ncm,
            CNAE cnae,
            Empresa empresa,
            UnidadeFederativa unidadeFederativa,
            EnumConstContrEstadoIcms contrEstadoIcms,
            IncidenciaIcms incidenciaIcms,
            CategoriaSt categoriaST,
            EnumConstConsumidorFinal consumidorFinal,
            EnumConstantsMentorSimNao varejo,
            CategoriaPessoa tipoFornecedor);

    /**
     * Also drops categoriaST, leaving the six shared criteria plus consumidorFinal, varejo and
     * tipoFornecedor, in that order.
     */
    ModeloFiscalICMSSTItem getModeloFiscalICMSItem(Ncm ncm,
                                                   CNAE cnae,
                                                   Empresa empresa,
                                                   UnidadeFederativa unidadeFederativa,
                                                   EnumConstContrEstadoIcms contrEstadoIcms,
                                                   IncidenciaIcms incidenciaIcms,
                                                   EnumConstConsumidorFinal consumidorFinal,
                                                   EnumConstantsMentorSimNao varejo, CategoriaPessoa tipoFornecedor);
}
