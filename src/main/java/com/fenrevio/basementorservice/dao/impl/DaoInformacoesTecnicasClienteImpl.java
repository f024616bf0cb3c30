/*
 * Finds a client's technical-information record, either by walking from its server through the
 * CNPJ entries to the system contract key, or directly by contract. It also finds the newest
 * version logged on the client's server. Lookups build on the criteria and query helpers inherited
 * from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementor.model.vo.InformacoesTecnicasCliente;
import com.fenrevio.basementor.model.vo.VersaoMentor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoInformacoesTecnicasClienteImpl extends DaoGenericEntityImpl<InformacoesTecnicasCliente, Long> {

    public DaoInformacoesTecnicasClienteImpl() {
    }

    public InformacoesTecnicasCliente getByCodigoCliente(String codigoCliente) {
        Criteria c = criteria();
        // Hibernate's createAlias makes an inner join by default, so a record with no server, CNPJ
        // entry or contract link is never matched by the key.
        c.createAlias("servidorCliente", "s");
        c.createAlias("s.clientesCNPJ", "c");
        c.createAlias("c.clienteContSistemasCnpj", "cc");
        return toUnique(restrictions(c,
                eq("cc.chave", codigoCliente)
        ));
    }

    public InformacoesTecnicasCliente getByClienteContSistemas(ClienteContSistemas clienteContSistemas) {
        return toUnique(restrictions(
                eq("clienteContSistemas", clienteContSistemas)
        ));
    }

    /**
     * Joins the record to its server's update logs and orders their versions by codigo, highest
     * first, so the newest logged version is returned, or null when the server has no logs.
     */
    public VersaoMentor getVersaoAtual(ClienteContSistemas clienteContSistemas) {
        String query = "select v from InformacoesTecnicasCliente i inner join i.servidorCliente serv "
                + "inner join serv.logsAtualizacaoCliente l inner join l.versaoMentor v "
                + "where i.clienteContSistemas=:cliente order by v.codigo desc";
        Query q = query(query);
        q.setEntity("cliente", clienteContSistemas);
        // Without this limit, a server with several logs would make uniqueResult throw
        // NonUniqueResultException.
        q.setMaxResults(1);
        return (VersaoMentor) q.uniqueResult();
    }

}
