/*
 * Service for NFCeAfericaoPreAbastecimento entities, built on the generic entity service and given
 * its DAO through the constructor. A stored record is matched by its sync serial, whether the
 * caller holds the entity or its DTO. The two injected converters are added to the DTO builder
 * that the base class passes in.
 */
package com.fenrevio.basementorservice.service.impl.nfceafericaopreabastecimento;

import com.fenrevio.basementor.model.vo.NFCeAfericaoPreAbastecimento;
import com.fenrevio.basementorservice.dao.impl.DaoNFCeAfericaoPreAbastecimentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.converters.DTONFCeControleCaixaConverter;
import com.fenrevio.basementorservice.service.converters.DTONFCePreAbastecimentoConverter;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.touchvomodel.vo.afericaopreabastecimento.DTONFCeAfericaoPreAbastecimento;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeAfericaoPreAbastecimentoImpl
        extends ServiceGenericEntityImpl<NFCeAfericaoPreAbastecimento, Long, DaoNFCeAfericaoPreAbastecimentoImpl> {

    @Autowired
    private DTONFCePreAbastecimentoConverter preAbastecimento;
    @Autowired
    private DTONFCeControleCaixaConverter controleCaixa;

    @Autowired
    public ServiceNFCeAfericaoPreAbastecimentoImpl(DaoNFCeAfericaoPreAbastecimentoImpl genericDao) {
        super(genericDao);
    }

    public NFCeAfericaoPreAbastecimento getBySerial(String serialForSinc) {
        return getGenericDao().getBySerial(serialForSinc);
    }

    @Override
    public NFCeAfericaoPreAbastecimento getObjectIfExists(Object aux) {
        if (aux instanceof NFCeAfericaoPreAbastecimento) {
            return getBySerial(((NFCeAfericaoPreAbastecimento) aux).getSerialForSinc());
        }
        if (aux instanceof DTONFCeAfericaoPreAbastecimento) {
            return getBySerial(((DTONFCeAfericaoPreAbastecimento) aux).getSerialForSinc());
        }
        return null;
    }

    @Override
    protected void addCustomConverters(ToolDTOBuilder builder) {
        // Both converters are field-injected, so this registration relies on Spring having set
        // them before the builder asks for converters.
        builder.addDTOConverter(preAbastecimento);
        builder.addDTOConverter(controleCaixa);
    }
}
