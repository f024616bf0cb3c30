/*
 * Spring service for ClienteFinContSisTpBD entities that exposes one DAO query by client key in
 * two forms: raw entities or DTOs.
 */
package com.fenrevio.basementorservice.service.impl.clientefincontsistpbd;

import com.fenrevio.basementor.model.vo.ClienteFinContSisTpBD;
import com.fenrevio.basementorservice.dao.impl.DaoClienteFinContSisTpBDImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.informacoestecnicascliente.atualizador.DTOInfTecAppsLiberados;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClienteFinContSisTpBDImpl extends ServiceGenericEntityImpl<ClienteFinContSisTpBD, Long, DaoClienteFinContSisTpBDImpl> {

    @Autowired
    public ServiceClienteFinContSisTpBDImpl(DaoClienteFinContSisTpBDImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the entity list exactly as the DAO's getTiposBD query produces it, with no
     * conversion.
     */
    public List<ClienteFinContSisTpBD> getTiposBDOld(String chaveCliente) {
        return getGenericDao().getTiposBD(chaveCliente);
    }

    /**
     * Runs the same DAO query as getTiposBDOld, then converts the entity list into
     * DTOInfTecAppsLiberados objects through the inherited buildToDTO.
     */
    public List<DTOInfTecAppsLiberados> getTiposBD(String chaveCliente) {
        List<ClienteFinContSisTpBD> tipos = getGenericDao().getTiposBD(chaveCliente);
        return buildToDTO(tipos, DTOInfTecAppsLiberados.class);
    }

}
