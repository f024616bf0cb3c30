/*
 * Serves user permission log entities by plugging the log DAO into the generic entity service and
 * adding to its DTO conversion. The NFCe and PreAbastecimento converters are registered on the DTO
 * builder that the base class passes to addCustomConverters, so conversions run through that
 * builder can use them alongside the default ones.
 */
package com.fenrevio.basementorservice.service.impl.nfcelogpermissaousuario;

import com.fenrevio.basementor.model.vo.NFCeLogPermissaoUsuario;
import com.fenrevio.basementorservice.dao.impl.DaoNFCeLogPermissaoUsuarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.converters.DTONFCeConverter;
import com.fenrevio.basementorservice.service.converters.DTONFCePreAbastecimentoConverter;
import com.fenrevio.basementorservice.service.interfaces.ServiceNFCeLogPermissaoUsuario;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeLogPermissaoUsuario;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeLogPermissaoUsuarioImpl
        extends ServiceGenericEntityImpl<NFCeLogPermissaoUsuario, Long, DaoNFCeLogPermissaoUsuarioImpl>
        implements ServiceNFCeLogPermissaoUsuario {

    @Autowired
    private DTONFCeConverter nfceConverter;
    @Autowired
    private DTONFCePreAbastecimentoConverter preAbastecimentoConverter;

    @Autowired
    public ServiceNFCeLogPermissaoUsuarioImpl(DaoNFCeLogPermissaoUsuarioImpl genericDao) {
        super(genericDao);
    }

    @Override
    public NFCeLogPermissaoUsuario getBySerial(String serialForSinc) {
        // Lookup by sync serial is left entirely to the DAO, and callers get whatever it returns
        // when no row matches.
        return getGenericDao().getBySerial(serialForSinc);
    }

    @Override
    public NFCeLogPermissaoUsuario getObjectIfExists(DTONFCeLogPermissaoUsuario aux) {
        // Returns null for every DTO, so no incoming log is matched to a stored entity through
        // this method.
        return null;
    }

    @Override
    protected void addCustomConverters(ToolDTOBuilder builder) {
        // Both converters are added, in this order, to the builder that the base class supplies.
        builder.addDTOConverter(nfceConverter);
        builder.addDTOConverter(preAbastecimentoConverter);
    }
}
