/*
 * Fills a GeracaoNFPropria header with one note per title settlement found for its period and
 * company. The date-based entry point creates the header through SCompCriacaoGeracaoNFPropria and
 * then runs the header-based entry point. That method picks receivable or payable settlements from
 * the header's emission type and hands them to the private loop. The loop asks
 * SCompCriacaoNotaFiscalImpl for a note per settlement and links note, settlement and header in
 * memory. No save call is made here, and ServiceGeracaoNFPropriaImpl calls the header-based method
 * before saving.
 */
package com.fenrevio.basementorservice.service.impl.geracaonfpropria;

import com.fenrevio.basementor.constants.enums.geracaonfpropria.ConstEnumGeracaoNFPropriaTipo;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GeracaoNFPropNFBaixaTit;
import com.fenrevio.basementor.model.vo.GeracaoNFPropria;
import com.fenrevio.basementor.model.vo.GeracaoNFPropriaNF;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.baixatitulo.ServiceBaixaTituloImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.SCompCriacaoNotaFiscalImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SCompGeracaoNFPropriaBuilder extends ServiceGenericImpl {

    final ServiceBaixaTituloImpl serviceBaixaTituloImpl;
    final SCompCriacaoGeracaoNFPropria scompCriacaoGeracaoNFPropria;
    final SCompCriacaoNotaFiscalImpl scompCriacaoNotaFiscalImpl;

    public SCompGeracaoNFPropriaBuilder(ServiceBaixaTituloImpl serviceBaixaTituloImpl, SCompCriacaoGeracaoNFPropria scompCriacaoGeracaoNFPropria,
                                        SCompCriacaoNotaFiscalImpl scompCriacaoNotaFiscalImpl) {
        this.serviceBaixaTituloImpl = serviceBaixaTituloImpl;
        this.scompCriacaoGeracaoNFPropria = scompCriacaoGeracaoNFPropria;
        this.scompCriacaoNotaFiscalImpl = scompCriacaoNotaFiscalImpl;
    }

    /**
     * Creates the header for the period, fills in its notes and returns it; nothing is saved here.
     */
    public GeracaoNFPropria gerarNFVlrAcessRecBaixaTituloNFe(Date dataInicial, Date dataFinal, Empresa empresa) throws ExceptionBase {

        // The header built here always has type NF_BAIXA_REC_JUROS_MULTA, so this path loads
        // receivable settlements.
        GeracaoNFPropria ger = scompCriacaoGeracaoNFPropria.gerarNFVlrAcessRecBaixaTituloNFe(dataInicial, dataFinal, empresa);
        gerarNFVlrAcessRecBaixaTituloNFe(ger);
        return ger;

    }

    /**
     * Reads period and company from the header's params and appends to its existing note list
     * rather than replacing it, so notes already in the list stay alongside the new ones.
     */
    public void gerarNFVlrAcessRecBaixaTituloNFe(GeracaoNFPropria ger) throws ExceptionBase {

        ConstEnumGeracaoNFPropriaTipo tipo = ConstEnumGeracaoNFPropriaTipo.get(ger.getTipoEmissao());

        // A type other than the two cases leaves ger unchanged, and a null from get would make the
        // switch throw NullPointerException.
        switch (tipo) {
            case NF_BAIXA_REC_JUROS_MULTA: {
                List<BaixaTitulo> baixas = serviceBaixaTituloImpl.getBaixasGeracaoNFAjusteRefTrib(
                        ger.getParamsNF().getDataInicial(),
                        ger.getParamsNF().getDataFinal(),
                        ger.getEmpresa(),
                        EnumConstTituloPagRec.TIPO_TITULO_REC);

                gerarNFBaixaTituloInternal(baixas, ger);
                break;
            }

            case NF_BAIXA_PAG_JUROS_MULTA: {
                List<BaixaTitulo> baixas = serviceBaixaTituloImpl.getBaixasGeracaoNFAjusteRefTrib(
                        ger.getParamsNF().getDataInicial(),
                        ger.getParamsNF().getDataFinal(),
                        ger.getEmpresa(),
                        EnumConstTituloPagRec.TIPO_TITULO_PAG);

                gerarNFBaixaTituloInternal(baixas, ger);
                break;
            }

        }


    }

    /**
     * An empty list adds nothing. For each settlement a new note wrapper and a link row are
     * created, and the link points back at its wrapper; the wrapper's reference to ger is not set
     * here but in ServiceGeracaoNFPropriaImpl.beforeSaveEntity.
     */
    private void gerarNFBaixaTituloInternal(List<BaixaTitulo> baixas, GeracaoNFPropria ger) throws ExceptionBase {

        for (BaixaTitulo baixa : baixas) {

            GeracaoNFPropriaNF n = new GeracaoNFPropriaNF();
            NotaFiscalPropria nf = scompCriacaoNotaFiscalImpl.criarNotaFiscal(baixa);
            n.setNotaFiscalPropria(nf);

            ger.getNotasFiscaisProprias().add(n);

            GeracaoNFPropNFBaixaTit bt = new GeracaoNFPropNFBaixaTit();
            bt.setBaixaTitulo(baixa);
            bt.setGeracaoNFPropriaNF(n);

            n.getBaixasTitulo().add(bt);

        }

    }

}
