/*
 * Spring service for UsuarioBasico users. Lookups go straight to the DAO, and group users can be
 * returned as DTOs. Saving writes the person first, then the user without its login, then the
 * login linked back to the saved user. The service also reads and stores a per-login key, updates
 * a profile from a DTO, and, as ValidExtraData for Login, checks a login's password against the
 * system login options. The injected login service, person service and CompUsuarioBasico are
 * shared by the save, profile and validation paths.
 */
package com.fenrevio.basementorservice.service.impl.usuariobasico;

import com.fenrevio.basementor.model.vo.Login;
import com.fenrevio.basementor.model.vo.OpcoesSistLogin;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.UsuarioEmpresa;
import com.fenrevio.basementor.rules.usuariobasico.CompUsuarioBasico;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoUsuarioBasicoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.login.ServiceLoginImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementorvalidator.entities.ValidExtraData;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.ValidMessages;
import com.fenrevio.touchvomodel.vo.grupo.web.DTOGrupo;
import com.fenrevio.touchvomodel.vo.usuariobasico.web.DTOUsuarioBasicoSimple;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceUsuarioBasicoImpl extends ServiceGenericEntityImpl<UsuarioBasico, Long, DaoUsuarioBasicoImpl>
        implements ValidExtraData<Login> {

    /**
     * Saves the login in the save and profile paths.
     */
    ServiceLoginImpl serviceLoginImpl;
    /**
     * Saves the person before the user in saveOrUpdateOnly, and again in profile updates.
     */
    ServicePessoaImpl servicePessoa;
    /**
     * Applies the password rules used by valid.
     */
    CompUsuarioBasico compUsuarioBasico;

    /**
     * The DAO goes to the generic base class, and the three helpers are kept for the save, profile
     * and validation paths.
     */
    public ServiceUsuarioBasicoImpl(ServiceLoginImpl serviceLoginImpl, ServicePessoaImpl servicePessoa, CompUsuarioBasico compUsuarioBasico, DaoUsuarioBasicoImpl genericDao) {
        super(genericDao);
        this.serviceLoginImpl = serviceLoginImpl;
        this.servicePessoa = servicePessoa;
        this.compUsuarioBasico = compUsuarioBasico;
    }

    public List<UsuarioBasico> getUsuarios(Long idGrupo) {
        return getDao().getUsuarios(idGrupo);
    }

    public List<DTOGrupo.DTOUsuario> getUsuariosDTO(Long idGrupo) {
        // An idGrupo that TMethods.isWithData rejects gives a new empty list without a DAO query.
        if (!TMethods.isWithData(idGrupo)) {
            return new LinkedList<>();
        }
        // The group's users are loaded as entities and each is mapped to DTOGrupo.DTOUsuario by
        // the inherited builder.
        return buildToDTOGeneric(getUsuarios(idGrupo), DTOGrupo.DTOUsuario.class);
    }

    public UsuarioBasico getUsuarioByEmailCpfCnpj(String email, String cpfCnpj) {
        return getDao().getUsuarioByEmailCpfCnpj(email, cpfCnpj);
    }

    public boolean existeEmailAtivoMaisUsuario() {
        return getDao().existeEmailAtivoMaisUsuario();
    }

    public UsuarioBasico getUsuarioByLogin(String login) {
        return getDao().getUsuarioByLogin(login);
    }

    @Override
    public UsuarioBasico beforeSaveEntity(UsuarioBasico aux) {
        if (aux.getLogin() != null) {
            // The login name is stored upper-cased, so "abc" is saved as "ABC"; String.valueOf
            // turns a null name into "null", which is then stored as "NULL".
            aux.getLogin().setLogin(String.valueOf(aux.getLogin().getLogin()).toUpperCase());
            // Links the login back to its owning user.
            aux.getLogin().setUsuarioBasico(aux);
        }
        // Every company link gets the same back-reference to this user.
        for (UsuarioEmpresa uemp : aux.getEmpresas()) {
            uemp.setUsuarioBasico(aux);
        }
        return aux;
    }

    @Override
    public UsuarioBasico saveOrUpdateOnly(UsuarioBasico entity) {
        // Order matters: save the person, save the user without its login, then save the login
        // against the persisted user. A user without a login is saved without one.
        Login login = entity.getLogin();
        Pessoa pessoa = entity.getPessoa();

        pessoa = servicePessoa.saveOrUpdate(pessoa);
        entity.setPessoa(pessoa);
        entity.setLogin(null);
        entity = super.saveOrUpdateOnly(entity);

        if (login != null) {
            login.setUsuarioBasico(entity);
            login = serviceLoginImpl.saveOrUpdate(login);
        }
        // Reattaches the saved login, or null when the user had none, so the caller gets the full
        // user back.
        entity.setLogin(login);
        return entity;
    }

    /**
     * Uses only the generic save: the person and login steps of the override are skipped.
     */
    public UsuarioBasico saveOrUpdateSemSalvarPessoa(UsuarioBasico entity) {
        return super.saveOrUpdateOnly(entity);
    }

    public String getSecretKey(String username) throws ExceptionInvalidData {
        UsuarioBasico ub = getUsuarioByLogin(username);
        // An unknown login name raises ExceptionInvalidData with an empty message code.
        if (ub == null) {
            throw new ExceptionInvalidData("", new Object[]{});
        }
        // Returns the key stored on the user's login record.
        return ub.getLogin().getChaveGoogleAuthenticator();
    }

    public void saveSecretKey(String userName, String secretKey) throws ExceptionInvalidData {
        UsuarioBasico ub = getUsuarioByLogin(userName);
        if (ub == null) {
            // An unknown login name raises E.ERP.1945.001.
            throw new ExceptionInvalidData("E.ERP.1945.001", new Object[]{});
        }
        ub.getLogin().setChaveGoogleAuthenticator(secretKey);
        // The whole user is persisted again through the inherited saveOrUpdate after the key is
        // set on its login.
        saveOrUpdate(ub);
    }

    public DTOUsuarioBasicoSimple atualizarPerfilUsuario(DTOUsuarioBasicoSimple data) throws ExceptionInvalidData {
        UsuarioBasico ub = get(data.getIdentificador());
        if (ub == null) {
            // Profile updates require an existing user, found by the DTO's identificador.
            throw new ExceptionInvalidData("E.ERP.1945.001", new Object[]{});
        }

        // Both the incoming login data and the stored login go to the login service; its result
        // replaces the user's login. The person is then handled the same way.
        ub.setLogin(serviceLoginImpl.saveOrUpdate(data.getLogin(), ub.getLogin()));
        ub.setPessoa(servicePessoa.saveOrUpdate(data.getPessoa(), ub.getPessoa()));
        // The returned DTO is built from the updated entity, not from the incoming data.
        return buildToDTO(ub, DTOUsuarioBasicoSimple.class);
    }

    public UsuarioBasico getByLogin(String userName) {
        return getDao().getByLogin(userName);
    }

    public UsuarioBasico getByPessoa(Pessoa pessoa) {
        return getDao().getByPessoa(pessoa);
    }

    public UsuarioBasico getEager(Long idUsuario) {
        return getDao().getEager(idUsuario);
    }

    @Override
    public void valid(ValidGenericEntitiesImpl<Login> validador, Login vo) {
        // Password rules come from the login options in the shared system options.
        OpcoesSistLogin opcoes = getSharedData().getOpcoesSistema().getOpcoesSistemaLogin();
        CompUsuarioBasico.PasswordCheckResult res = compUsuarioBasico.checkUserPassword(opcoes, vo.getSenha());
        // A failed check adds one error, V.ERP.1945.008 on field "login". All rule messages are
        // joined by newlines, so messages "a" and "b" become "a\nb".
        if (!res.isIsPassed()) {
            String str = TMethods.toString(res.getMessages(), "\n");
            validador.addError(new ValidMessages.Code("V.ERP.1945.008", "login", new Object[]{str}), vo);
        }
    }
}
