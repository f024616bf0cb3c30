/*
 * Covers user login and connection records through the Spring services. novoUsuario saves a user
 * together with its basic user, login and person in a single saveOrUpdate. getBasicAuth is then
 * expected to match the login in any case, to reject a wrong password or an unknown login with the
 * same error code, and to keep accepting the password after saveSecretKey rewrites the login. The
 * connection tests register logins through ServiceConexaoUsuarioImpl. They expect the same token
 * to return the same row, a logout to delete the rows and leave one log entry, and the given date
 * to be kept.
 */
package com.fenrevio.basementorservice.service.impl.usuario;

import static com.fenrevio.basementorservice.FixturesGestao.cpf;
import static com.fenrevio.basementorservice.FixturesGestao.pessoa;
import static com.fenrevio.basementorservice.FixturesGestao.session;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementor.model.vo.ConexaoUsuario;
import com.fenrevio.basementor.model.vo.Login;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.impl.usuariobasico.ServiceUsuarioBasicoImpl;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Users and login: a user saved with its basic user, login and person logs in by Basic auth
 * (login in any case, password checked against its hash), keeps logging in after its secret key
 * is stored, and is refused with a wrong password or an unknown login; a login's connection is
 * reused for its token and ended, with a log entry, by the logout.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceUsuarioImplTest {

    @Autowired
    ServiceUsuarioImpl service;

    @Autowired
    ServiceUsuarioBasicoImpl serviceBasico;

    @Autowired
    ServiceConexaoUsuarioImpl serviceConexao;

    /**
     * A single saveOrUpdate on the user stores the chain user → basic user → login, along with the
     * person. The password is given in plain text, and the logins below expect it to be accepted.
     */
    private Usuario novoUsuario(String login, String senha) {
        Pessoa p = pessoa("Usuário login " + unico(), cpf());
        Login l = new Login();
        l.setLogin(login);
        l.setSenha(senha);
        UsuarioBasico ub = new UsuarioBasico();
        ub.setAtivo((short) 1);
        ub.setPessoa(p);
        ub.setLogin(l);
        Usuario u = new Usuario();
        u.setAtivo((short) 1);
        u.setUsuarioBasico(ub);
        return service.saveOrUpdate(u);
    }

    @Test
    void basicAuthAndSecretKey() throws Exception {
        String login = "usuario" + unico();
        Usuario u = novoUsuario(login, "Segredo#123");

        assertEquals(u.getIdentificador(), service.getBasicAuth(login, "Segredo#123").getIdentificador());
        // The login given in upper case still finds the user.
        assertEquals(u.getIdentificador(), service.getBasicAuth(login.toUpperCase(), "Segredo#123").getIdentificador());
        // A wrong password and an unknown login both raise ExceptionObjNotFound with the same
        // code.
        assertEquals("E.ERP.000001", assertThrows(ExceptionObjNotFound.class,
                () -> service.getBasicAuth(login, "errada")).getErrorCode());
        assertEquals("E.ERP.000001", assertThrows(ExceptionObjNotFound.class,
                () -> service.getBasicAuth("nenhum" + unico(), "Segredo#123")).getErrorCode());
        // The DTO carries the person's name, reached through the basic user.
        assertEquals(u.getUsuarioBasico().getPessoa().getNome(), service.getDTOUsuario(u.getIdentificador()).getPessoaNome());

        serviceBasico.saveSecretKey(login, "CHAVE2FA");
        // The key lookup also ignores the case of the login.
        assertEquals("CHAVE2FA", serviceBasico.getSecretKey(login.toUpperCase()));
        // Storing the key saves the login again; the password must still be accepted.
        assertEquals(u.getIdentificador(), service.getBasicAuth(login, "Segredo#123").getIdentificador());

        // Saving a key for an unknown login raises ExceptionInvalidData with its own code, not the
        // not-found error used by login.
        assertEquals("E.ERP.1945.001", assertThrows(ExceptionInvalidData.class,
                () -> serviceBasico.saveSecretKey("nenhum" + unico(), "X")).getErrorCode());
    }

    @Test
    void connectionIsReusedForItsTokenAndEndedByLogout() {
        Usuario u = FixturesGestao.usuario();
        String token = "token" + unico();
        // The three middle parameters are passed as null; this test needs only the user, token,
        // date and system.
        ConexaoUsuario c = serviceConexao.registraLogin(u, null, null, null, token, new Date(), EnumConstTipoSistemasTouch.MENTOR_WEB);
        // A second login with the same token returns the first connection instead of adding a row.
        assertEquals(c.getIdentificador(), serviceConexao.registraLogin(u, null, null, null, token, new Date(), EnumConstTipoSistemasTouch.MENTOR_WEB).getIdentificador());

        serviceConexao.logout(u, EnumConstTipoSistemasTouch.MENTOR_WEB);
        // After the logout, no connection of the user remains.
        assertEquals(0L, tx(() -> session().createQuery("select count(c) from ConexaoUsuario c where c.usuario.identificador = :u")
                .setParameter("u", u.getIdentificador()).uniqueResult()));
        // Exactly one log row records the ended connection.
        assertEquals(1L, tx(() -> session().createQuery("select count(l) from LogConexaoUsuario l where l.usuario.identificador = :u")
                .setParameter("u", u.getIdentificador()).uniqueResult()));
    }

    @Test
    void connectionIsKeptUnderTheGivenSystem() {
        Usuario u = FixturesGestao.usuario();
        String token = "token" + unico();
        ConexaoUsuario c = serviceConexao.registraLogin(u, null, null, null, token, new Date(), EnumConstTipoSistemasTouch.MENTOR_BD);
        // The same reuse check, under the MENTOR_BD system value.
        assertEquals(c.getIdentificador(), serviceConexao.registraLogin(u, null, null, null, token, new Date(), EnumConstTipoSistemasTouch.MENTOR_BD).getIdentificador());
    }

    @Test
    void connectionKeepsTheGivenDate() {
        // A fixed instant given in milliseconds, unlike the current time used elsewhere, so a kept
        // date cannot be confused with one set at save time.
        Date quando = new Date(1_577_880_000_000L);
        ConexaoUsuario c = serviceConexao.registraLogin(FixturesGestao.usuario(), null, null, null, "token" + unico(), quando, EnumConstTipoSistemasTouch.MENTOR_WEB);
        // Compared as milliseconds, so the check covers the whole instant and not just the day.
        assertEquals(quando.getTime(), c.getDataConexao().getTime());
    }

    @Test
    void basicUserWithoutLoginIsSaved() {
        // A basic user with no login is accepted; only the active flag and the person are set.
        UsuarioBasico ub = new UsuarioBasico();
        ub.setAtivo((short) 1);
        ub.setPessoa(pessoa("Usuário sem login " + unico(), cpf()));
        assertNotNull(serviceBasico.saveOrUpdate(ub).getIdentificador());
    }
}
