/*
 * Spring service for Usuario entities that adds user queries and login checks on top of the
 * generic entity operations. Saving a user first saves its UsuarioBasico through
 * ServiceUsuarioBasicoImpl and links the result, then saves the user. getBasicAuth looks up an
 * upper-cased login and checks the password with HelperUsuarioBasico, while most other methods
 * pass their arguments to DaoUsuarioImpl.
 */
package com.fenrevio.basementorservice.service.impl.usuario;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoUsuarioImpl;
import com.fenrevio.basementorservice.helpers.impl.usuariobasico.HelperUsuarioBasico;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.usuariobasico.ServiceUsuarioBasicoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.usuario.web.DTOUsuarioRes;

import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceUsuarioImpl extends ServiceGenericEntityImpl< Usuario, Long, DaoUsuarioImpl> {

    /////////////////
    //AUTO WIRED
    ////////////////
    ServiceUsuarioBasicoImpl serviceUsuarioBasico;

    @Autowired
    public ServiceUsuarioImpl(DaoUsuarioImpl genericDao, ServiceUsuarioBasicoImpl serviceUsuarioBasico) {
        super(genericDao);
        this.serviceUsuarioBasico = serviceUsuarioBasico;
    }

    public List<Usuario> getUsuarios(Long idGrupo) {
        // An idGrupo that fails ToolMethods.isWithData yields the immutable Collections.EMPTY_LIST
        // without a query, so callers must not add to the result.
        if (!ToolMethods.isWithData(idGrupo)) {
            return Collections.EMPTY_LIST;
        }
        return getDao().getUsuarios(idGrupo);
    }

    public List<Usuario> getUsuariosAtivos() {
        return getDao().getUsuariosAtivos();
    }

    public List<Usuario> getUsuarioRepresentanteAtivoByEmpresa(Empresa empresa) {
        return getDao().getUsuarioRepresentanteAtivoByEmpresa(empresa);
    }

    public List<Usuario> getUsuariosAtivosBySetor(SetorUsuario setor) {
        return getDao().getUsuariosAtivosBySetor(setor);
    }

    public Usuario getByLogin(String login) {
        return getDao().findByLogin(login);
    }

    @Override
    public Usuario beforeSaveEntity(Usuario entity) {
        return entity;
    }

    @Override
    public Usuario saveOrUpdate(Usuario entity) {
        // The UsuarioBasico is saved first and the returned instance set back on the user, so the
        // user is stored referencing the saved basic record.
        entity.setUsuarioBasico(serviceUsuarioBasico.saveOrUpdate(entity.getUsuarioBasico()));
        return super.saveOrUpdate(entity);
    }

    public Usuario saveOrUpdateSemSalvarPessoa(Usuario entity) {
        entity.setUsuarioBasico(serviceUsuarioBasico.saveOrUpdateSemSalvarPessoa(entity.getUsuarioBasico()));
        return super.saveOrUpdate(entity);
    }

    /*
     * Busca usuario e valida a senha
     */
    public Usuario getBasicAuth(String login, String senha) throws ExceptionObjNotFound, NoSuchAlgorithmException {
        // String.valueOf turns a null login into the text "null", so the lookup always gets a
        // non-null upper-cased string; for example "admin" becomes "ADMIN".
        login = String.valueOf(login).toUpperCase();
        Usuario user = getByLogin(login);
        if (user == null) {
            // This and the wrong-password case below throw the same E.ERP.000001 detail carrying
            // the login, so callers cannot tell an unknown login from a bad password.
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.000001", new String[]{login}));
        }
        //Valida senha
        if (!HelperUsuarioBasico.validadePassword(senha, user.getUsuarioBasico().getLogin().getSenha())) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.000001", new String[]{login}));
        }
        return user;
    }

    public List<Usuario> getUsuarioNodo(List<Nodo> nodosPai) {
        return getDao().getUsuarioNodo(nodosPai);
    }

    public DTOUsuarioRes getDTOUsuario(Long idUsuario) throws ExceptionObjNotFound {
        Usuario usuario = getOrThrow(idUsuario);
        // Only the identifier and the person's name are copied into the DTO; the else branch
        // returns null if getOrThrow hands back null.
        if (usuario != null) {
            DTOUsuarioRes dto = new DTOUsuarioRes();
            dto.setIdentificador(usuario.getIdentificador());
            dto.setPessoaNome(usuario.getUsuarioBasico().getPessoa().getNome());
            return dto;
        } else {
            return null;
        }
    }

    public Usuario getEager(Long idUsuario) {
        //Carrega Dependencia
        Usuario user = getDao().get(idUsuario);
        if (user != null) {
            // The getter results are discarded; the calls only touch the configuration and the
            // person's address and complement so they load with the user.
            user.getUsuarioConfiguracoes().getIdentificador();
            user.getUsuarioBasico().getPessoa().getEndereco();
            user.getUsuarioBasico().getPessoa().getComplemento();

            return user;
        }
        return null;
    }

    public Usuario get(UsuarioBasico usuarioBasico) {
        return getDao().get(usuarioBasico);
    }

    public Usuario get(Pessoa pessoa) {
        // Returns null for a null Pessoa without reaching the DAO.
        if (pessoa == null) {
            return null;
        }
        return getDao().get(pessoa);
    }

    public List<Map<String, Object>> getIdsUsuariosAtivos() {
        return getDao().getIdsUsuariosAtivos();
    }

    /**
     * Delegates to the DAO's canAccess with the user and company capsules and returns its answer
     * unchanged.
     */
    public boolean cancAccess(CapsUsuario usu, CapsEmpresa emp) {
        return getDao().canAccess(usu, emp);
    }
}
