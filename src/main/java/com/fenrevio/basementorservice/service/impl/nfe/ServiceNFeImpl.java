/*
 * Serves own-issued invoices (NotaFiscalPropria). It offers lookups by sync serial and by the
 * number, series, document model and company key. It registers four NFCe converters with the DTO
 * builder so periods, cash control and pre-fueling data can be transferred. getObjectIfExists
 * always returns null, so no incoming object is matched to a stored invoice that way.
 */
package com.fenrevio.basementorservice.service.impl.nfe;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.dao.impl.DaoNFeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.converters.DTONFCeControleCaixaConverter;
import com.fenrevio.basementorservice.service.converters.DTONFCePeriodoEmissaoConverter;
import com.fenrevio.basementorservice.service.converters.DTONFCePeriodoEmissaoNFeConverter;
import com.fenrevio.basementorservice.service.converters.DTONFCePreAbastecimentoConverter;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceNFeImpl extends ServiceGenericEntityImpl<NotaFiscalPropria, Long, DaoNFeImpl> {

    @Autowired
    private DTONFCePeriodoEmissaoConverter periodoEmissaoConverter;
    @Autowired
    private DTONFCePeriodoEmissaoNFeConverter periodoEmissaoNFeConverter;
    @Autowired
    private DTONFCeControleCaixaConverter controleCaixaConverter;
    @Autowired
    private DTONFCePreAbastecimentoConverter preAbastecimento;


    public ServiceNFeImpl(DaoNFeImpl repository) {
        super(repository);
    }

    /**
     * Runs in its own read-only transaction, and any caller's transaction is suspended until the
     * lookup finishes.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRES_NEW)
    public NotaFiscalPropria getBySerial(String serialForSinc) {
        return getRepository().getBySerialForSinc(serialForSinc);
    }

    /**
     * Exposes the inherited DAO publicly for queries the generic service lacks.
     */
    public DaoNFeImpl getRepository() {
        return super.getGenericDao();
    }

    /**
     * Returns null for every input, so the object-existence hook never reports a match for
     * invoices.
     */
    @Override
    public NotaFiscalPropria getObjectIfExists(Object aux) {
        return null;
    }

    @Override
    public NotaFiscalPropria beforeSave(NotaFiscalPropria aux) {
        return super.beforeSave(aux);
    }

    @Override
    protected void addCustomConverters(ToolDTOBuilder builder) {
        builder.addDTOConverter(periodoEmissaoConverter);
        builder.addDTOConverter(periodoEmissaoNFeConverter);
        builder.addDTOConverter(controleCaixaConverter);
        builder.addDTOConverter(preAbastecimento);
    }

    /**
     * Package-private key lookup. It returns null without querying when the number, model or
     * company is null, or when the series has no data (for example ""). A complete key is passed
     * to the DAO.
     */
    NotaFiscalPropria get(Long numero, String serie, ModeloDocFiscal modeloDocFiscal, Empresa empresa) {
        if (ToolMethods.isEquals(numero, null) ||
                !ToolMethods.isStrWithData(serie) ||
                ToolMethods.isEquals(modeloDocFiscal, null) ||
                ToolMethods.isEquals(empresa, null)) {
            return null;
        }
        return getRepository().getNotaPropriaOthersAtributos(numero, serie, modeloDocFiscal, empresa);
    }
}
