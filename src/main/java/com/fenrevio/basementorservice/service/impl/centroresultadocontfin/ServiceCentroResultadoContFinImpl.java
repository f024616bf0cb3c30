/*
 * Lists financial result centres (CentroResultadoContFin) either for a company group or for a
 * single company. Each query passes only the entity's identificador to
 * DaoCentroResultadoContFinImpl.
 */
package com.fenrevio.basementorservice.service.impl.centroresultadocontfin;

import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoCentroResultadoContFinImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCentroResultadoContFinImpl extends ServiceGenericEntityImpl<CentroResultadoContFin, Long, DaoCentroResultadoContFinImpl> {

    @Autowired
    public ServiceCentroResultadoContFinImpl(DaoCentroResultadoContFinImpl genericDao) {
        super(genericDao);
    }

    /**
     * grupo must be non-null, because its identificador is read before the DAO is called.
     */
    public List<CentroResultadoContFin> getCentroResultadorPorGrupoDeEmpresa(GrupoEmpresa grupo) {
        return getDao().getCentroResultadoPorGrupoEmpresa(grupo.getIdentificador());
    }

    /**
     * empresa must be non-null for the same reason; only its identificador reaches the query.
     */
    public List<CentroResultadoContFin> getCentroResultadorPorEmpresa(Empresa empresa) {
        return getDao().getCentroResultadoPorEmpresa(empresa.getIdentificador());
    }
}
