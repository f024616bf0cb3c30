/*
 * Handles sales quotations, wiring the object graph before saving and sending a quotation to its
 * recipients. beforeSaveEntity walks the items, their grade, technical sheet and fiscal children,
 * and the linked pedidos, pointing each back at its parent. enviarCotacao chains three messaging
 * services: one builds an EnvioMensagens from a template, one persists it with a flush, and one
 * dispatches it.
 */
package com.fenrevio.basementorservice.service.impl.cotacaovendas;

import com.fenrevio.basementor.model.vo.CotacaoVendas;
import com.fenrevio.basementor.model.vo.EnvioMensagens;
import com.fenrevio.basementor.model.vo.ItemCotacaoVendas;
import com.fenrevio.basementor.model.vo.ModeloEnvioMensagens;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.dao.impl.DaoCotacaoVendasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.enviomensagens.ServiceBuildMensagensImpl;
import com.fenrevio.basementorservice.service.impl.enviomensagens.ServiceEnviarMensagensImpl;
import com.fenrevio.basementorservice.service.impl.enviomensagens.ServiceEnvioMensagensImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCotacaoVendasImpl extends ServiceGenericEntityImpl<CotacaoVendas, Long, DaoCotacaoVendasImpl> {

    /**
     * The messaging collaborators are field-injected, unlike the DAO, so Spring sets them only
     * after construction and they cannot be used inside the constructor.
     */
    @Autowired
    private ServiceBuildMensagensImpl serviceBuildMensagens;
    @Autowired
    private ServiceEnvioMensagensImpl serviceEnvioMensagens;
    @Autowired
    private ServiceEnviarMensagensImpl serviceEnviarMensagens;

    @Autowired
    public ServiceCotacaoVendasImpl(DaoCotacaoVendasImpl dao) {
        super(dao);
    }

    /**
     * Sets back-references top-down: every item points at this quotation, every grade and
     * technical sheet entry and the fiscal record point at their item, and each pedido points at
     * the quotation. Null collections are skipped, so a quotation without items or pedidos passes
     * through unchanged.
     */
    @Override
    public CotacaoVendas beforeSaveEntity(CotacaoVendas vo) {
        if (vo.getItemCotacaoVendas() != null) {
            for (ItemCotacaoVendas it : vo.getItemCotacaoVendas()) {
                it.setCotacaoVendas(vo);
                if (it.getGrade() != null) {
                    it.getGrade().forEach((i) -> {
                        i.setItemCotacaoVendas(it);
                    });
                }
                if (it.getItensModFichaTecnica() != null) {
                    it.getItensModFichaTecnica().forEach((i) -> {
                        i.setItemCotacaoVendas(it);
                    });
                }
                if (it.getItemCotacaoVendasFiscal() != null) {
                    it.getItemCotacaoVendasFiscal().setItemCotacaoVendas(it);
                }
            }
        }
        if (vo.getPedido() != null) {
            for (Pedido ped : vo.getPedido()) {
                ped.setCotacaoVendas(vo);
            }
        }
        return vo;
    }

    /**
     * The template is checked first, so a null template reports E.ERP.0199.001 even when the
     * quotation is also null. A null quotation, or one with no recipient text, reports
     * E.ERP.0199.002.
     */
    public void enviarCotacao(CotacaoVendas cotacao, ModeloEnvioMensagens modelo)
            throws
            ExceptionInvalidData, ExceptionIO, ExceptionBuildBI, ExceptionReflection, ExceptionInvalidState {
        if (isNull(modelo)) {
            throw new ExceptionInvalidData("E.ERP.0199.001");
        }
        if (!isNull(cotacao) && isStrWithData(cotacao.getDestinatariosCotacao())) {
            // The recipient text, quotation identifier and CotacaoVendas class are what tie the
            // built message to this quotation.
            EnvioMensagens vo = serviceBuildMensagens.buildEnvioMensagens(modelo, cotacao.getDestinatariosCotacao(), cotacao.getIdentificador(), CotacaoVendas.class);
            // The message is saved and flushed before dispatch, and the returned instance replaces
            // the built one, so enviarMensagens works on the persisted record.
            vo = serviceEnvioMensagens.saveOrUpdateFlush(vo);
            serviceEnviarMensagens.enviarMensagens(vo, false, null);
        } else {
            throw new ExceptionInvalidData("E.ERP.0199.002");
        }
    }

}
