package com.fenrevio.basementorbinary.service.impl.arq_rascunho_recurso;

import com.fenrevio.basementorbinary.model.ArqRascunhoRecurso;
import com.fenrevio.basementorbinary.service.BaseServiceBinary;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Drafts of screen records that users keep to finish later.
 */
@Service
@Transactional(value = "transactionManager")
public class ServiceBinaryArqRascunhoRecurso extends BaseServiceBinary<ArqRascunhoRecurso> {

    public ServiceBinaryArqRascunhoRecurso() {
        super(ArqRascunhoRecurso.class);
    }

    /**
     * Stores a new draft of the screen with the given content (JSON). Null user and company make
     * a draft visible to everyone on that screen.
     */
    public void save(String controllerNodo, Long idUsuario, Long idEmpresa, String descricao, Short geradoAutomatico, String conteudo) {
        ArqRascunhoRecurso r = new ArqRascunhoRecurso();
        r.setControllerNodo(controllerNodo);
        r.setIdUsuario(idUsuario);
        r.setIdEmpresa(idEmpresa);
        r.setDescricao(descricao);
        r.setGeradoAutomatico(geradoAutomatico);
        r.setConteudo(conteudo);
        r.setDataCadastro(new Date());
        save(r);
    }

    /**
     * The drafts of the screen for the user and company (or the shared ones when both are null),
     * newest first.
     */
    public List<ArqRascunhoRecurso> getRascunhos(String controllerNodo, Long idUsuario, Long idEmpresa) {
        String usuario = idUsuario == null ? "x.idUsuario is null" : "x.idUsuario = :usuario";
        String empresa = idEmpresa == null ? "x.idEmpresa is null" : "x.idEmpresa = :empresa";
        org.hibernate.query.Query<ArqRascunhoRecurso> q = query("where x.controllerNodo = :controller and " + usuario + " and " + empresa
                + " order by x.dataCadastro desc, x.identificador desc");
        q.setParameter("controller", controllerNodo);
        if (idUsuario != null) {
            q.setParameter("usuario", idUsuario);
        }
        if (idEmpresa != null) {
            q.setParameter("empresa", idEmpresa);
        }
        return q.getResultList();
    }

    /**
     * Removes the draft; false when it did not exist.
     */
    public boolean delete(Long identificador) {
        return removeById(identificador);
    }
}
