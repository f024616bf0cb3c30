/*
 * Repository for Representante, with lookups by person id or entity, by the person's CNPJ, by
 * active flag, and by the user or company that shares the same person. The Criteria lookups cap
 * results at one row, so a person with several representatives gives one of them rather than a
 * uniqueness error.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoRepresentanteImpl extends DaoGenericEntityImpl<Representante, Long> {

    public Representante findByPessoa(Long idPessoa) {
        Criteria c = criteria();
        // The alias joins pessoa so that its identificador can be compared.
        c.createAlias("pessoa", "p");
        c.add(eq("p.identificador", idPessoa));
        c.setMaxResults(1);
        return (Representante) c.uniqueResult();
    }

    public Representante getRepresentanteCpfCpnj(String cnpj) {
        Criteria crit = criteria();
        crit.createAlias("pessoa", "p");
        // The aliases walk from pessoa to its complemento so that the cnpj column can be filtered.
        crit.createAlias("p.complemento", "c");
        crit.setMaxResults(1);
        return toUnique(
                restrictions(
                        crit,
                        eq("c.cnpj", cnpj))
        );
    }

    public Representante findRepresentantePorPessoa(Pessoa pessoa) {
        Criteria c = criteria();
        c.add(eq("pessoa", pessoa));
        c.setMaxResults(1);
        return (Representante) c.uniqueResult();
    }

    /**
     * Unlike the single-result lookups, this returns every representative that matches both the
     * person and the active flag.
     */
    public List<Representante> get(Pessoa pessoa, Short ativo) {
        return toList(
                restrictions(
                        eq("pessoa", pessoa),
                        eq("ativo", ativo)
                )
        );
    }

    public Representante findByIdUsuario(Long idUsuario) {
        // Links the representative to the user through a UsuarioBasico that shares the same
        // pessoa, using an explicit entity join in the ON clause.
        String query = "select r from Representante r "
                + "inner join r.pessoa p "
                + "inner join UsuarioBasico u on (u.pessoa = p) "
                + "inner join u.usuario uu "
                + "where uu.identificador=:idUsuario";
        org.hibernate.query.Query q = query(query);
        q.setParameter("idUsuario", idUsuario);
        return toUnique(q);
    }

    public Representante findByEmpresa(Long idEmpresa) {
        // Follows the same pattern as findByIdUsuario, joining Empresa on the shared pessoa.
        String query = "select r from Representante r "
                + "inner join r.pessoa p "
                + "inner join Empresa e on (e.pessoa = p) "
                + "where e.identificador=:idEmpresa";
        org.hibernate.query.Query q = query(query);
        q.setParameter("idEmpresa", idEmpresa);
        return toUnique(q);
    }
}
