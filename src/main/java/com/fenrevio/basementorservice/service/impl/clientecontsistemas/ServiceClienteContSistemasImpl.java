/*
 * Spring service for ClienteContSistemas entities that adds client-specific lookups on top of the
 * generic entity service. Each method forwards its arguments to the injected DAO unchanged and
 * returns its result, so the query rules live in the DAO. Only getByCodigoClienteOrThrow inspects
 * what comes back, checking for null before returning.
 */
package com.fenrevio.basementorservice.service.impl.clientecontsistemas;

import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.ServidorCliente;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoClienteContSistemasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceClienteContSistemas;
import com.fenrevio.touchvomodel.res.DTOEntidadeCodigoRes;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClienteContSistemasImpl extends ServiceGenericEntityImpl<ClienteContSistemas, Long, DaoClienteContSistemasImpl>
        implements ServiceClienteContSistemas {

    @Autowired
    public ServiceClienteContSistemasImpl(DaoClienteContSistemasImpl genericDao) {
        super(genericDao);
    }

    /**
     * Finds the client by the company CNPJ through the DAO obtained from getGenericDao, not getDao
     * as most methods here use.
     */
    @Override
    public ClienteContSistemas findCliente(String cnpjEmp) {
        return
                getGenericDao().findCliente(cnpjEmp);
    }

    /**
     * Same delegation as findCliente, but to a separate DAO query for the same CNPJ argument.
     */
    @Override
    public ClienteContSistemas findClienteEmpCNPJFiliais(String cnpjEmp) {
        return getGenericDao().findClienteEmpCNPJFiliais(cnpjEmp);
    }

    public ServidorCliente getServidorCliente(String cnpj, Integer tipoAplicacao) {
        return getDao().getServidorCliente(cnpj, tipoAplicacao);
    }

    /**
     * Overload that also hands the MAC address to the DAO as an extra criterion alongside the CNPJ
     * and application type.
     */
    public ServidorCliente getServidorCliente(String cnpj, String macAdress, Integer tipoAplicacao) {
        return getDao().getServidorCliente(cnpj, macAdress, tipoAplicacao);
    }

    /**
     * Returns nothing; the effect of resetting the consultation log for the given date and user
     * happens entirely in the DAO.
     */
    public void resetarLogConsulta(Date data, UsuarioClienteContSistemas u) {
        getDao().resetarLogConsulta(data, u);
    }

    public boolean isUsuarioTreinado(UsuarioClienteContSistemas user, Nodo n) {
        return getDao().isUsuarioTreinado(user, n);
    }

    /**
     * The public name differs from the DAO method it calls, getPerfisClientesAcessoUsuario, which
     * receives the logged-in user.
     */
    public List<DTOEntidadeCodigoRes> getPerfisAcesso(UsuarioBasico loggedUsuarioBasico) {
        return getDao().getPerfisClientesAcessoUsuario(loggedUsuarioBasico);
    }

    /**
     * Unlike the other lookups, this one checks the result: a null from the DAO goes to
     * throwIfNull together with the requested code, and the method declares ExceptionObjNotFound.
     */
    public ClienteContSistemas getByCodigoClienteOrThrow(String codigoCliente) throws ExceptionObjNotFound {
        ClienteContSistemas cl = getDao().getByCodigoCliente(codigoCliente);
        throwIfNull(cl, codigoCliente);
        return cl;
    }

}
