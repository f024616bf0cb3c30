/*
 * Service for TarefaPessoaMural entities on top of the generic entity service. beforeSaveEntity
 * links group, person and status child rows back to their mural before a save. The other methods
 * turn TarefaPessoaStatus records into the mural's status DTOs, list the murals the DAO selects
 * for the logged-in person and a group, and produce a blank mural carrying default enum ids.
 * Status records come through ServiceTarefaPessoaStatusImpl and groups through
 * ServiceGrupoUsuariosImpl.
 */
package com.fenrevio.basementorservice.service.impl.tarefamural;

import com.fenrevio.basementorservice.capsules.impl.CapsGrUsuario;
import com.fenrevio.basementor.capsules.impl.CapsUsuarioBasico;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.constants.enums.tarefas.EnumTabelaMuralTipoAcesso;
import com.fenrevio.basementor.constants.enums.tarefas.EnumTabelaMuralTipoCompartilha;
import com.fenrevio.basementor.model.vo.TarefaPessoaMural;
import com.fenrevio.basementor.model.vo.TarefaPessoaMuralGrupo;
import com.fenrevio.basementor.model.vo.TarefaPessoaMuralPessoa;
import com.fenrevio.basementor.model.vo.TarefaPessoaMuralStatus;
import com.fenrevio.basementor.model.vo.TarefaPessoaStatus;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoTarefaPessoaMuralImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.grupousuarios.ServiceGrupoUsuariosImpl;
import com.fenrevio.basementorservice.service.impl.tarefastatus.ServiceTarefaPessoaStatusImpl;
import com.fenrevio.touchvomodel.vo.tarefapessoamural.web.DTOTarefaPessoaMural;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceTarefaPessoaMuralImpl extends ServiceGenericEntityImpl<TarefaPessoaMural, Long, DaoTarefaPessoaMuralImpl> {

    /**
     * Supplies the TarefaPessoaStatus records that getStatus converts.
     */
    ServiceTarefaPessoaStatusImpl serviceStatus;
    /**
     * Loads the group passed to the DAO in getMurais.
     */
    ServiceGrupoUsuariosImpl serviceGrupoUsuariosImpl;

    public ServiceTarefaPessoaMuralImpl(ServiceTarefaPessoaStatusImpl serviceStatus, ServiceGrupoUsuariosImpl serviceGrupoUsuariosImpl, DaoTarefaPessoaMuralImpl genericDao) {
        super(genericDao);
        this.serviceStatus = serviceStatus;
        this.serviceGrupoUsuariosImpl = serviceGrupoUsuariosImpl;
    }

    /**
     * Sets the back-reference of every group, person and status entry to this mural; each
     * collection getter must return a non-null collection or its loop throws NullPointerException.
     */
    @Override
    public TarefaPessoaMural beforeSaveEntity(TarefaPessoaMural entity) {
        for (TarefaPessoaMuralGrupo grupoUsuario : entity.getGrupoUsuarios()) {
            grupoUsuario.setTarefaPessoaMural(entity);
        }
        for (TarefaPessoaMuralPessoa pessoa : entity.getPessoas()) {
            pessoa.setTarefaPessoaMural(entity);
        }
        for (TarefaPessoaMuralStatus stat : entity.getStatusTarefa()) {
            stat.setTarefaPessoaMural(entity);
        }
        return entity;
    }

    /**
     * Each status maps to a DTO holding its toString text and identificador, in the order the
     * status service returns them; an empty result gives an empty list.
     */
    public List<DTOTarefaPessoaMural.DTOTarefaPessoaMuralStatus> getStatus(Long[] identificadores) {
        List<TarefaPessoaStatus> mods = serviceStatus.gets(identificadores);
        List<DTOTarefaPessoaMural.DTOTarefaPessoaMuralStatus> ret = new LinkedList<>();
        for (TarefaPessoaStatus m : mods) {
            DTOTarefaPessoaMural.DTOTarefaPessoaMuralStatus d = new DTOTarefaPessoaMural.DTOTarefaPessoaMuralStatus();
            d.setTarefaStatus(m.toString());
            d.setTarefaStatusIdentificador(m.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * The group comes from getOrThrow, so an ExceptionObjNotFound there stops the call before the
     * DAO query runs.
     */
    public List<DTOTarefaPessoaMural> getMurais(CapsUsuarioBasico capsUsuarioBasicoLogado, CapsGrUsuario capsGrupo) throws ExceptionObjNotFound {
        List<TarefaPessoaMural> murais = getDao().getMurais(getSharedData().getUsuarioBasico(capsUsuarioBasicoLogado.get()).getPessoa(), serviceGrupoUsuariosImpl.getOrThrow(capsGrupo.get()));
        return buildToDTO(murais, DTOTarefaPessoaMural.class);
    }

    /**
     * Returns an unsaved template mural: access type MURAL_PESSOAS, sharing PRIVADO and status
     * ATIVO, each stored as its enum id; other fields keep their defaults.
     */
    public DTOTarefaPessoaMural criarMural() {
        TarefaPessoaMural vo = new TarefaPessoaMural();
        vo.setTipoMural(EnumTabelaMuralTipoAcesso.MURAL_PESSOAS.getEnumId());
        vo.setTipoCompartilhamento(EnumTabelaMuralTipoCompartilha.PRIVADO.getEnumId());
        vo.setStatus(EnumConstStatusObjeto.ATIVO.getEnumId());
        return buildToDTO(vo, DTOTarefaPessoaMural.class);
    }

}
