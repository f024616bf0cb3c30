/*
 * Tracks open user connections (ConexaoUsuario) per user and system type, and closes them into
 * LogConexaoUsuario history records. registraLogin loads a user's connections for one system,
 * closes all but the first, and either reuses that first one when its token matches or saves a new
 * connection. The other logout entry points and registraLogin all hand their lists to logout(List,
 * boolean), which saves one log per connection and then deletes the connections.
 */
package com.fenrevio.basementorservice.service.impl.usuario;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementor.model.vo.ConexaoUsuario;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.LogConexaoUsuario;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoUsuarioConectadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConexaoUsuarioImpl extends ServiceGenericEntityImpl<ConexaoUsuario, Long, DaoUsuarioConectadoImpl> {

    /**
     * History service that the list logout uses to persist one LogConexaoUsuario for each
     * connection it closes.
     */
    private final ServiceLogConexaoUsuarioImpl serviceLogConexao;

    @Autowired
    public ServiceConexaoUsuarioImpl(DaoUsuarioConectadoImpl genericDao, ServiceLogConexaoUsuarioImpl serviceLogConexao) {
        super(genericDao);
        this.serviceLogConexao = serviceLogConexao;
    }

    /**
     * @param user
     * @param empresa
     * @param grupo
     * @param grupoEmpresa
     * @param token
     * @param tipoSistema
     * @return Usuario conectado caso token igual....
     * Ou adiciona o usuario aos conctados.
     */
    public ConexaoUsuario registraLogin(Usuario user, Empresa empresa, Grupo grupo, GrupoEmpresa grupoEmpresa, String token, Date dataAtual, EnumConstTipoSistemasTouch tipoSistema) {
        List<ConexaoUsuario> aux = getDao().getByUser(user, tipoSistema);
        ConexaoUsuario usu = null;

        // identifica outras conexoes, e remove todas.
        if (!aux.isEmpty()) {
            // remove(0) takes the first connection out of aux, so only the rest are logged out;
            // with three connections found, two are closed and the first is kept as the candidate
            // for reuse.
            usu = aux.remove(0);
            logout(aux, false); // faz o logout do usuario, no log e remove da conexoes ....
        }

        // When the kept connection carries the same token it is returned as is, and nothing new is
        // saved.
        if (usu != null && TMethods.isEquals(token, usu.getToken())) {
            return usu;
        }

        usu = new ConexaoUsuario();

        usu.setDataConexao(dataAtual);
        usu.setEmpresa(empresa);
        usu.setGrupo(grupo);
        usu.setGrupoEmpresa(grupoEmpresa);
        usu.setTipoSistema(Integer.valueOf(tipoSistema.getValue()));
        usu.setToken(token);
        usu.setUsuario(user);

        return saveOrUpdate(usu);
    }

    /**
     * @param user
     */
    public void logout(Usuario user, EnumConstTipoSistemasTouch tipo) {
        List<ConexaoUsuario> aux = getDao().getByUser(user, tipo);
        if (!aux.isEmpty()) {
            logout(aux, false);
        }
    }

    /**
     * Each connection yields one log record whose logout time is the current moment, and
     * deleteCollection runs only after every log is saved.
     */
    public void logout(List<ConexaoUsuario> data, boolean logoutTimeout) {
        for (ConexaoUsuario conexaoUsuario : data) {
            LogConexaoUsuario l = new LogConexaoUsuario();
            l.setDataLogin(conexaoUsuario.getDataConexao());
            l.setDataLogout(new Date());
            l.setEmpresa(conexaoUsuario.getEmpresa());
            l.setUsuario(conexaoUsuario.getUsuario());
            l.setEmpresa(conexaoUsuario.getEmpresa());
            l.setGrupoEmpresa(conexaoUsuario.getGrupoEmpresa());
            l.setGrupoUsuarios(conexaoUsuario.getGrupo());
            // Hours connected come from TDate.calcularDifHoras between the stored connection date
            // and the logout time set above, so those two setters must run first.
            l.setHorasConectado(TDate.calcularDifHoras(l.getDataLogin(), l.getDataLogout()));
            serviceLogConexao.saveOrUpdate(l);
        }
        deleteCollection(data);
    }

    /**
     * Efetua logout do usuarios.
     */
    public void logoutUsuariosPendentes() {
        // Closes the connections the DAO reports as pending, passing true for logoutTimeout; an
        // empty list still reaches logout and saves no logs.
        List<ConexaoUsuario> aux = getDao().getConexaoUsuariosPendentes();
        logout(aux, true);
    }
}
