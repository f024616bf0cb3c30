/*
 * Service for NFCeControleCaixa records that implements ServiceNFCeControleCaixa on top of the
 * generic entity service. Sync lookups go by serialForSinc. Before a save, each receipt summary
 * item is pointed back at its parent control. The remaining methods pass straight through to the
 * DAO: grouped totals per payment method and tax summaries for one or more controls, controls in a
 * period, the NFCe and NotaFiscalPropria documents of one control by status, and
 * NFCePreAbastecimento records.
 */
package com.fenrevio.basementorservice.service.impl.nfcecontrolecaixa;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.NFCePreAbastecimento;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.dao.impl.DaoNFCeControleCaixaImpl;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapResumoImpostosNFCe;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapResumoVendas;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.converters.DTONFCeControleCaixaConverter;
import com.fenrevio.basementorservice.service.interfaces.ServiceNFCeControleCaixa;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.touchvomodel.vo.nfcecontrolecaixa.DTONFCeControleCaixa;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeControleCaixaImpl extends ServiceGenericEntityImpl<NFCeControleCaixa, Long, DaoNFCeControleCaixaImpl> implements ServiceNFCeControleCaixa {

    public ServiceNFCeControleCaixaImpl(DaoNFCeControleCaixaImpl repository) {
        super(repository);
    }

    @Override
    public NFCeControleCaixa getBySerial(String serialForSinc) {
        return getGenericDao().getBySerialForSinc(serialForSinc);
    }

    @Override
    public NFCeControleCaixa beforeSave(NFCeControleCaixa aux) {
        // Runs before the base beforeSave so every item in getResumoRecebimentos already
        // references this control when the base logic runs. A null summary list throws
        // NullPointerException here.
        aux.getResumoRecebimentos().forEach(i -> i.setNfCeControleCaixa(aux));
        return super.beforeSave(aux);
    }

    @Override
    public NFCeControleCaixa getObjectIfExists(Object aux) {
        return getBySerial(((DTONFCeControleCaixa) aux).getSerialForSinc());
    }

    @Override
    protected void addCustomConverters(ToolDTOBuilder builder) {
        // Registers a newly created converter instance on each call instead of an injected bean.
        builder.addDTOConverter(new DTONFCeControleCaixaConverter());
    }

    /**
     * Varargs lets callers pass one control, several, or an array. The array goes to the DAO
     * unchanged, so any grouping across several controls is done by the DAO query.
     */
    public List<GenericMapValues<GenMapResumoVendas>> getValoresAgrupadosPorMeioPagamentoNFCe(NFCeControleCaixa... vo) {
        return getDao().getValoresAgrupadosPorMeioPagamentoNFCe(vo);
    }

    public List<GenericMapValues<GenMapResumoImpostosNFCe>> getValoresImpostosNFe(NFCeControleCaixa... vo) {
        return getDao().getValoresImpostosNFe(vo);
    }

    public List<GenericMapValues<GenMapResumoVendas>> getValoresAgrupadosPorMeioPagamentoNFe(NFCeControleCaixa... vo) {
        return getDao().getValoresAgrupadosPorMeioPagamentoNFe(vo);
    }

    public List<GenericMapValues<GenMapResumoImpostosNFCe>> getValoresImpostosNFCe(NFCeControleCaixa... vo) {
        return getDao().getValoresImpostosNFCe(vo);
    }

    /**
     * The date bounds and the company are forwarded as given; whether the range is inclusive is
     * decided by the DAO.
     */
    public List<NFCeControleCaixa> getControles(Date dataInicial, Date dataFinal, Empresa empresa) {
        return getDao().getControles(dataInicial, dataFinal, empresa);
    }

    /**
     * These eight getters differ only in document type and status. Each forwards the single
     * control to the matching DAO query.
     */
    public List<NFCe> getNFCeAutorizadasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        return getDao().getNFCeAutorizadasPorNFCeControleCaixa(nFCeControleCaixa);
    }

    public List<NFCe> getNFCeCanceladasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        return getDao().getNFCeCanceladasPorNFCeControleCaixa(nFCeControleCaixa);
    }

    public List<NFCe> getNFCeRejeitadasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        return getDao().getNFCeRejeitadasPorNFCeControleCaixa(nFCeControleCaixa);
    }

    public List<NFCe> getNFCeInutilizadasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        return getDao().getNFCeInutilizadasPorNFCeControleCaixa(nFCeControleCaixa);
    }

    public List<NotaFiscalPropria> getNFeAutorizadasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        return getDao().getNFeAutorizadasPorNFCeControleCaixa(nFCeControleCaixa);
    }

    public List<NotaFiscalPropria> getNFeCanceladasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        return getDao().getNFeCanceladasPorNFCeControleCaixa(nFCeControleCaixa);
    }

    public List<NotaFiscalPropria> getNFeRejeitadasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        return getDao().getNFeRejeitadasPorNFCeControleCaixa(nFCeControleCaixa);
    }

    public List<NotaFiscalPropria> getNFeInutilizadasPorNFCeControleCaixa(NFCeControleCaixa nFCeControleCaixa) {
        return getDao().getNFeInutilizadasPorNFCeControleCaixa(nFCeControleCaixa);
    }

    /**
     * Calls the DAO method findPreAbastecimentoByControleCaixa, whose name differs from this one.
     * The tipo and date arguments narrow the search as that query defines.
     */
    public List<NFCePreAbastecimento> findPreAbastecimentoPorControleCaixa(NFCeControleCaixa  nfceControleCaixa, Date dataInicial, Date dataFinal, Short tipo) {
        return getDao().findPreAbastecimentoByControleCaixa(nfceControleCaixa, dataInicial, dataFinal, tipo);
    }

    public List<NFCeControleCaixa> getControlesPeriodo(Date dataIn, Date dataFim) {
        return getDao().getControlesPeriodo(dataIn, dataFim);
    }
}
