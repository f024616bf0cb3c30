/*
 * Service for order status records built on the generic entity service. It looks up user groups
 * through the group service to build group rows for the status form. It lists the statuses tied to
 * a group through the DAO. Before saving, it links each attached group back to the status.
 */
package com.fenrevio.basementorservice.service.impl.wmsstatuspedido;

import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.WmsStatusPedido;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoWmsStatusPedidoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.grupousuarios.ServiceGrupoUsuariosImpl;
import com.fenrevio.touchvomodel.res.DTOEntidadeRes;
import com.fenrevio.touchvomodel.vo.wmsstatuspedido.DTOWmsStatusPedido;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceWmsStatusPedidoImpl extends ServiceGenericEntityImpl< WmsStatusPedido, Long, DaoWmsStatusPedidoImpl> {

    ServiceGrupoUsuariosImpl serviceGrupo;

    @Autowired
    public ServiceWmsStatusPedidoImpl(DaoWmsStatusPedidoImpl genericDao, ServiceGrupoUsuariosImpl serviceGrupo) {
        super(genericDao);
        this.serviceGrupo = serviceGrupo;
    }

    /**
     * Builds a fresh group row from a stored group id. An unknown id throws not-found with the id
     * as the message argument. The row carries the group's identifier and its toString as display
     * text.
     */
    public DTOWmsStatusPedido.DTOWmsStatusPedidoGrUsu getNovoGrupoUsuarios(Long idgrupoUsuario) {
        Grupo g = serviceGrupo.get(idgrupoUsuario);
        if (g == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0053.001", new Object[]{idgrupoUsuario}));
        }
        DTOWmsStatusPedido.DTOWmsStatusPedidoGrUsu d = new DTOWmsStatusPedido.DTOWmsStatusPedidoGrUsu();
        d.setGrupoIdentificador(g.getIdentificador());
        d.setGrupo(g.toString());
        return d;
    }

    public List<DTOEntidadeRes> getWmsSituacoesByGrupo(Grupo grupoUsuarios){
        List<WmsStatusPedido> ret = getDao().getWmsSituacoesByGrupo(grupoUsuarios);
        return buildToDTOGeneric(ret, DTOEntidadeRes.class);
    }

    @Override
    public WmsStatusPedido beforeSave(WmsStatusPedido aux) {
        // Points every attached group at this status so both sides of the link agree when saved. A
        // status with no groups passes through unchanged.
        aux.getGruposUsuarios().forEach(i -> i.setWmsStatusPedidos(aux));
        return aux;
    }

}
