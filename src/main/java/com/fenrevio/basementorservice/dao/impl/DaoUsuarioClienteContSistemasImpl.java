/*
 * Finds the UsuarioClienteContSistemas linking a user, identified by the CNPJ/CPF on their
 * person's complement, to a client company identified by a CNPJ, optionally also by
 * idUsuarioLocal. The company side is reached through the client's tomadorPrestadorRps, or through
 * clienteContSistCnpj in the Filiais variants. Each query orders by identificador, keeps the first
 * row and prints both documents to standard output; getByPessoa matches entities directly instead.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoUsuarioClienteContSistemasImpl extends DaoGenericEntityImpl<UsuarioClienteContSistemas, Long> {

    /**
     * setLong takes a primitive long, so a null idUsuarioLocal fails on unboxing before the query
     * runs.
     */
    public UsuarioClienteContSistemas getByCnpjEmpCPFUser(String cnpjEmp, String cnpjUser, Long idUsuarioLocal) {
        String query = "select u from UsuarioClienteContSistemas u inner join u.pessoa pU  inner join pU.complemento cU inner join u.clienteContSistemas c inner join c.tomadorPrestadorRps t inner join t.pessoa p inner join p.complemento c where c.cnpj = :cnpjEmp and cU.cnpj = :cnpjUser and u.idUsuarioLocal = :idUsuarioLocal order by u.identificador";
        Query q = query(query);
        q.setString("cnpjEmp", cnpjEmp);
        q.setString("cnpjUser", cnpjUser);
        q.setLong("idUsuarioLocal", idUsuarioLocal);
        // Together with the order by identificador, limiting to one row returns the lowest-id
        // match.
        q.setMaxResults(1);

        // Prints the user document before the company one on every call.
        System.out.println("Pesquisando usuairo por cpf/cnpj empresa: " + cnpjUser + "/" + cnpjEmp);
        return (UsuarioClienteContSistemas) q.uniqueResult();
    }

    public UsuarioClienteContSistemas getByCnpjEmpCPFUserFiliais(String cnpjEmp, String cnpjUser, Long idUsuarioLocal) {
        // Same filters as getByCnpjEmpCPFUser, but the company side is reached through
        // clienteContSistCnpj instead of tomadorPrestadorRps.
        String query = "select u from UsuarioClienteContSistemas u inner join u.pessoa pU  inner join pU.complemento cU inner join u.clienteContSistemas c inner join c.clienteContSistCnpj resp inner join resp.pessoa p inner join p.complemento c where c.cnpj = :cnpjEmp and cU.cnpj = :cnpjUser and u.idUsuarioLocal = :idUsuarioLocal order by u.identificador";
        Query q = query(query);
        q.setString("cnpjEmp", cnpjEmp);
        q.setString("cnpjUser", cnpjUser);
        q.setLong("idUsuarioLocal", idUsuarioLocal);
        q.setMaxResults(1);

        System.out.println("Pesquisando usuairo por cpf/cnpj empresa: " + cnpjUser + "/" + cnpjEmp);
        return (UsuarioClienteContSistemas) q.uniqueResult();
    }


    /**
     * Overload without idUsuarioLocal, so a user linked under several local ids to the same
     * company yields the row with the lowest identificador.
     */
    public UsuarioClienteContSistemas getByCnpjEmpCPFUser(String cnpjEmp, String cnpjUser) {
        String query = "select u from UsuarioClienteContSistemas u inner join u.pessoa pU  inner join pU.complemento cU inner join u.clienteContSistemas c inner join c.tomadorPrestadorRps t inner join t.pessoa p inner join p.complemento c where c.cnpj = :cnpjEmp and cU.cnpj = :cnpjUser order by u.identificador";
        Query q = query(query);
        q.setString("cnpjEmp", cnpjEmp);
        q.setString("cnpjUser", cnpjUser);
        q.setMaxResults(1);

        System.out.println("Pesquisando usuairo por cpf/cnpj empresa: " + cnpjUser + "/" + cnpjEmp);
        return (UsuarioClienteContSistemas) q.uniqueResult();
    }

    /**
     * Filiais join path without the idUsuarioLocal filter; the lowest identificador wins.
     */
    public UsuarioClienteContSistemas getByCnpjEmpCPFUserFiliais(String cnpjEmp, String cnpjUser) {
        String query = "select u from UsuarioClienteContSistemas u inner join u.pessoa pU  inner join pU.complemento cU inner join u.clienteContSistemas c inner join c.clienteContSistCnpj resp inner join resp.pessoa p inner join p.complemento c where c.cnpj = :cnpjEmp and cU.cnpj = :cnpjUser order by u.identificador";
        Query q = query(query);
        q.setString("cnpjEmp", cnpjEmp);
        q.setString("cnpjUser", cnpjUser);
        q.setMaxResults(1);

        System.out.println("Pesquisando usuairo por cpf/cnpj empresa: " + cnpjUser + "/" + cnpjEmp);
        return (UsuarioClienteContSistemas) q.uniqueResult();
    }

    /**
     * Besides matching both the client and the user's person, the link must be active in the
     * client (ativoNoCliente = 1).
     */
    public UsuarioClienteContSistemas getByPessoa(ClienteContSistemas cliente, Pessoa pesUsuario) {
        return toUnique(restrictions(
                eq("ativoNoCliente", Short.valueOf((short) 1)),
                eq("clienteContSistemas", cliente),
                eq("pessoa", pesUsuario)));
    }

}
