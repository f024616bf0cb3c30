/*
 * Reads a company's manifest/CT-e billing options. get(Empresa) reduces the company to its
 * identifier and passes it to getByIdEmpresa, so both entry points run the same DAO query.
 */
package com.fenrevio.basementorservice.service.impl.opcoesfaturamentomanifestocte;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoManifestoCte;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesFaturamentoManifestoCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesFaturamentoManifestoCteImpl extends ServiceGenericEntityImpl<OpcoesFaturamentoManifestoCte, Long, DaoOpcoesFaturamentoManifestoCteImpl> {

    @Autowired
    public ServiceOpcoesFaturamentoManifestoCteImpl(DaoOpcoesFaturamentoManifestoCteImpl dao) {
        super(dao);
    }

    /**
     * empresa must be non-null, because its identifier is read before any lookup. The identifier
     * is passed on unchanged, and a null identifier reaches the DAO as is.
     */
    public OpcoesFaturamentoManifestoCte get(Empresa empresa) {
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesFaturamentoManifestoCte getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }
}
