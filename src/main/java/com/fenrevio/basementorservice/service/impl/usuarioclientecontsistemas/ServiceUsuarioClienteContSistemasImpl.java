/*
 * Spring service for UsuarioClienteContSistemas records, the link between a client company and one
 * of its users. Each lookup passes its filters to the DAO: company CNPJ, user CPF/CNPJ, an
 * optional local user id, "Filiais" variants, or client plus person. getByPessoaOrThrow adds a
 * not-found check on top of the person lookup.
 */
package com.fenrevio.basementorservice.service.impl.usuarioclientecontsistemas;

import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoUsuarioClienteContSistemasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceUsuarioClienteContSistemas;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceUsuarioClienteContSistemasImpl extends ServiceGenericEntityImpl<UsuarioClienteContSistemas, Long, DaoUsuarioClienteContSistemasImpl>
        implements ServiceUsuarioClienteContSistemas {

    @Autowired
    public ServiceUsuarioClienteContSistemasImpl(DaoUsuarioClienteContSistemasImpl genericDao) {
        super(genericDao);
    }

    @Override
    public UsuarioClienteContSistemas getByCnpjEmpCPFUser(String cnpjEmp, String cnpjUser, Long idUsuarioLocal) {
        return getGenericDao().getByCnpjEmpCPFUser(cnpjEmp, cnpjUser, idUsuarioLocal);
    }

    @Override
    public UsuarioClienteContSistemas getByCnpjEmpCPFUserFiliais(String cnpjEmp, String cnpjUser, Long idUsuarioLocal) {
        return getGenericDao().getByCnpjEmpCPFUserFiliais(cnpjEmp, cnpjUser, idUsuarioLocal);
    }

    @Override
    public UsuarioClienteContSistemas getByCnpjEmpCPFUserFiliais(String cnpjEmp, String cnpjUser) {
        return getGenericDao().getByCnpjEmpCPFUserFiliais(cnpjEmp, cnpjUser);
    }

    @Override
    public UsuarioClienteContSistemas getByCnpjEmpCPFUser(String cnpjEmp, String cnpjUser) {
        return getGenericDao().getByCnpjEmpCPFUser(cnpjEmp, cnpjUser);
    }

    public UsuarioClienteContSistemas getByPessoa(ClienteContSistemas cliente, Pessoa pesUsuario) {
        return getGenericDao().getByPessoa(cliente, pesUsuario);
    }

    /**
     * Like getByPessoa, but a missing match is passed to throwIfNull with code E.ERP.0498.001. The
     * client and person are its message arguments, matching the declared ExceptionObjNotFound.
     */
    public UsuarioClienteContSistemas getByPessoaOrThrow(ClienteContSistemas cliente, Pessoa pessoa) throws ExceptionObjNotFound {
        UsuarioClienteContSistemas usu = getByPessoa(cliente, pessoa);
        throwIfNull(usu, "E.ERP.0498.001", cliente, pessoa);
        return usu;
    }
}
