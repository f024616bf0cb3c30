/*
 * Finds a company's certificate configuration, either from the Empresa entity or from its numeric
 * identifier, on top of the generic entity service. Both entity-based lookups reduce the Empresa
 * to its identificador and call getByIdEmpresa, which asks the DAO. The OrThrow variant then runs
 * an inherited null check that can raise ExceptionObjNotFound.
 */
package com.fenrevio.basementorservice.service.impl.configuracaocertificado;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceConfiguracaoCertificadoImpl extends ServiceGenericEntityImpl
        <ConfiguracaoCertificado, Long, DaoConfiguracaoCertificadoImpl> {

    public ServiceConfiguracaoCertificadoImpl(DaoConfiguracaoCertificadoImpl repository) {
        super(repository);
    }

    /**
     * The empresa argument must not be null because its identificador is read directly. Whatever
     * the DAO returns, including null, is passed back unchecked.
     */
    public ConfiguracaoCertificado getByEmpresa(Empresa empresa) {
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public ConfiguracaoCertificado getByEmpresaOrThrow(Empresa empresa) throws ExceptionObjNotFound {
        ConfiguracaoCertificado conf = getByIdEmpresa(empresa.getIdentificador());
        // Inherited check that is given the result and the company identifier. The method declares
        // ExceptionObjNotFound for the case where conf is null.
        throwIfNull(conf, empresa.getIdentificador());
        return conf;
    }

    public ConfiguracaoCertificado getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }
}
