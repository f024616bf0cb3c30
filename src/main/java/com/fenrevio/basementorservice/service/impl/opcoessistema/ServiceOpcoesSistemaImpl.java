/*
 * Manages the OpcoesSistema record, read through getFirst as a single stored row. A save first
 * checks the password-recovery option against serviceUsuarioBasico.existeEmailAtivoMaisUsuario,
 * then evicts the loaded record and links child option rows to their parent before the base save
 * runs. createIfNoExists makes sure a record exists with both web addresses filled. Option values
 * are read by building the helper around an entity and passing its items, with an enum constant,
 * to CompOpcoes.
 */
package com.fenrevio.basementorservice.service.impl.opcoessistema;

import com.fenrevio.basementor.constants.enums.opcoessistema.EnumConstOpSistemaOp;
import com.fenrevio.basementor.constants.enums.opcoessistema.EnumConstOpSistemaOpSections;
import com.fenrevio.basementor.model.vo.OpcoesSistema;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesSistemaImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoessistema.HelperOpcoesSistema;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.usuariobasico.ServiceUsuarioBasicoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.system.ToolSystem;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesSistemaImpl extends ServiceGenericEntityImpl<OpcoesSistema, Long, DaoOpcoesSistemaImpl> {

    private final ServiceUsuarioBasicoImpl serviceUsuarioBasico;
    private final HelperOpcoesSistema helperOpcoesSistema;


    public ServiceOpcoesSistemaImpl(ServiceUsuarioBasicoImpl serviceUsuarioBasico, HelperOpcoesSistema helperOpcoesSistema, DaoOpcoesSistemaImpl genericDao) {
        super(genericDao);
        this.serviceUsuarioBasico = serviceUsuarioBasico;
        this.helperOpcoesSistema = helperOpcoesSistema;
    }

    @Override
    public OpcoesSistema beforeSave(OpcoesSistema aux) {
        // Returns the entity unchanged, so no pre-save processing happens for this type.
        return aux;
    }

    @Override
    public OpcoesSistema saveOrUpdateOnly(OpcoesSistema entity) {

        // Read before saving, so old holds the record currently stored, or null when there is
        // none.
        OpcoesSistema old = getFirst();

        String mac1 = !TMethods.isStrWithData(entity.getMacAddressLibTasks()) ? "" : entity.getMacAddressLibTasks();
        String mac2 = (old == null || (!TMethods.isStrWithData(old.getMacAddressLibTasks()))) ? "" : old.getMacAddressLibTasks();

        // The option is read from the incoming entity, so the new value is what gets checked. When
        // it is affirmative and existeEmailAtivoMaisUsuario returns true, the save is rejected
        // with this error code before anything is written.
        Short permiteRecSenha = CompOpcoes.getOption(helperOpcoesSistema.build(entity).getItens(), EnumConstOpSistemaOp.PERMITIR_RECUPERAR_SENHA, Short.class);
        if (isAffimative(permiteRecSenha) && serviceUsuarioBasico.existeEmailAtivoMaisUsuario()) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0493.002"));
        }

        if (old != null) {
            // Evicts the loaded instance from the DAO's persistence context, so it does not clash
            // with the incoming entity when that entity, which may carry the same identifier, is
            // saved.
            getDao().evict(old);
        }
        if (entity.getOpcoesSistemaOp() != null) {
            // Each child option gets its back-reference to this entity before saving; a null
            // collection is skipped.
            entity.getOpcoesSistemaOp().forEach(op -> op.setOpcoesSistema(entity));
        }
        return super.saveOrUpdateOnly(entity);
    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        OpcoesSistema op = get(idOpcoes);
        // Passes every value of both enums, so every defined section and option is offered to
        // CompOpcoes, filled from the items of the record found by idOpcoes.
        return CompOpcoes.getAllOptions(helperOpcoesSistema.build(op).getItens(), EnumConstOpSistemaOpSections.values(), EnumConstOpSistemaOp.values());
    }

    /**
     * Returns the stored record, creating a default one when none exists and filling empty back
     * and front web addresses from the helper. The record is saved with a flush only when one of
     * these changes happened, so a complete existing record is returned without a write.
     */
    public OpcoesSistema createIfNoExists() {
        OpcoesSistema op = super.getFirst();
        boolean upd = false;
        if (op == null) {
            op = helperOpcoesSistema.getOpcoesDefault();
            upd = true;
        }
        if (!ToolMethods.isStrWithData(op.getEnderecoAppWebBack())) {
            helperOpcoesSistema.build(op).setDefaultEnderecoBack();
            upd = true;
        }
        if (!ToolMethods.isStrWithData(op.getEnderecoAppWebFront())) {
            helperOpcoesSistema.build(op).setEnderecoAppWebFront();
            upd = true;
        }
        if (upd) {
            op = saveOrUpdateFlush(op);
        }
        return op;
    }

    public int getNumeroProcessosSimultaneos() {
        OpcoesSistema opcoesSistema = getFirst();
        if(opcoesSistema == null) {
            // With no stored record, the thread count reported by ToolSystem is used.
            return ToolSystem.getMaxThreads();
        }
        Integer qtdTarefas = CompOpcoes.getOption(helperOpcoesSistema.build(opcoesSistema).getItens(),
                EnumConstOpSistemaOp.QUANTIDADE_TAREFAS_SIMULTANEAS, Integer.class);
        // For example, an option value of 4 returns 4; a value that isWithData rejects falls back
        // to ToolSystem.getMaxThreads.
        if (ToolMethods.isWithData(qtdTarefas)) {
            return qtdTarefas;
        }
        return ToolSystem.getMaxThreads();
    }
}
