/*
 * Repository for UnidadeFatCliente that finds one record by CNPJ with inscEst, by CNPJ with CEP,
 * by UF, by Cliente or by Pessoa. It also lists records changed since a sync date and runs a
 * free-text search that returns DTOUnidadeFatClienteRes objects. Queries mix JPA Query with
 * getSingleResult, legacy Hibernate Query with uniqueResult, and Hibernate Criteria through the
 * inherited restrictions and toUnique helpers. Active filters compare ativo flags with the short 1
 * or with the SIM enum value.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.others.cpfcnpj.ValidadeCPFCNPJ;
import com.fenrevio.touchvomodel.res.DTOUnidadeFatClienteRes;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository
public class DaoUnidadeFatClienteImpl extends DaoGenericEntityImpl<UnidadeFatCliente, Long> {

    /**
     * Before comparison, leading zeros are removed from the stored inscEst by trim(LEADING 0 ...)
     * in the query, so a stored 0123 is compared as 123. The argument is passed through
     * ToolString.removerZerosAEsquerda so both sides are in the same form.
     */
    public UnidadeFatCliente getCNPJInscEst(String cnpj, String inscEst) {
        inscEst = ToolString.removerZerosAEsquerda(inscEst);
        Query q = query(
                " select distinct f " +
                        " from UnidadeFatCliente f "
                        + "where  trim(LEADING 0 FROM f.pessoa.complemento.inscEst) = :inscEst"
                        + " and f.pessoa.complemento.cnpj = :cnpj");
        q.setParameter("inscEst", inscEst);
        q.setParameter("cnpj", cnpj);
        // The one-row cap keeps getSingleResult from throwing NonUniqueResultException on
        // duplicates. Its NoResultException is turned into a null return below.
        q.setMaxResults(1);
        try {
            return (UnidadeFatCliente) q.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

    /**
     * This is the same lookup as getCNPJInscEst, but it also requires both the person and the
     * linked cliente to be active. A single ativo parameter feeds both comparisons.
     */
    public UnidadeFatCliente getCNPJInscEstAtivo(String cnpj, String inscEst) {
        inscEst = ToolString.removerZerosAEsquerda(inscEst);
        Query q = query(
                " select distinct f " +
                        " from UnidadeFatCliente f "
                        + "where  trim(LEADING 0 FROM f.pessoa.complemento.inscEst)"
                        + " = :inscEst and f.pessoa.complemento.cnpj = :cnpj and f.pessoa.ativo = :ativo and f.cliente.ativo = :ativo");
        q.setParameter("inscEst", inscEst);
        q.setParameter("cnpj", cnpj);
        q.setParameter("ativo", (short) 1);
        q.setMaxResults(1);
        try {
            return (UnidadeFatCliente) q.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

    /**
     * The CNPJ is matched exactly as given, with no zero stripping or digit normalization. Both
     * the cliente and the person must be active.
     */
    public UnidadeFatCliente getCNPJ(String cnpj) {
        org.hibernate.Query q = query(
                " select distinct f  from UnidadeFatCliente f  where"
                        + " f.pessoa.complemento.cnpj = :cnpj"
                        + " and f.cliente.ativo = :ativo"
                        + " and f.pessoa.ativo = :ativo");
        q.setString("cnpj", cnpj);
        q.setShort("ativo", (short) 1);
        q.setMaxResults(1);
        return (UnidadeFatCliente) q.uniqueResult();
    }

    /**
     * Returns one active record whose person's address city lies in the given UF. The implicit
     * path through endereco.cidade is an inner join in HQL, so records without an address or city
     * are excluded.
     */
    public UnidadeFatCliente findFirstClienteAtivoPorUF(UnidadeFederativa uf) {
        org.hibernate.Query q = query(
                " select distinct f  from UnidadeFatCliente f"
                        + " where f.pessoa.ativo = :ativo and f.pessoa.endereco.cidade.uf = :uf");
        q.setEntity("uf", uf);
        q.setShort("ativo", (short) 1);
        q.setMaxResults(1);
        return (UnidadeFatCliente) q.uniqueResult();
    }

    /**
     * Takes the first row for the Cliente with no active filter and no ordering, so which record
     * is returned among several is undefined.
     */
    public UnidadeFatCliente findFirstUnidFatClientePorCliente(Cliente cliente) {
        org.hibernate.Query q = query("FROM UnidadeFatCliente c " +
                " WHERE c.cliente = :cliente");
        q.setEntity("cliente", cliente);
        q.setMaxResults(1);
        return (UnidadeFatCliente) q.uniqueResult();
    }

    /**
     * Has no active filter. At most one row is read, so duplicates for the same Pessoa do not make
     * uniqueResult throw.
     */
    public UnidadeFatCliente findUnidadeFatByPessoa(Pessoa pessoa) {
        org.hibernate.Query q = query(" select distinct f  from UnidadeFatCliente f"
                + " where f.pessoa = :pessoa");
        q.setEntity("pessoa", pessoa);
        q.setMaxResults(1);
        return (UnidadeFatCliente) q.uniqueResult();
    }

    /**
     * Criteria aliases default to inner joins, so records lacking endereco or complemento cannot
     * match. The cep and cnpj arguments must equal the stored values exactly.
     */
    public UnidadeFatCliente getByCnpjCepAtiva(String cnpj, String cep) {
        Criteria crit = criteria();
        crit.createAlias("pessoa", "pes");
        crit.createAlias("pes.endereco", "end");
        crit.createAlias("pes.complemento", "comp");
        return toUnique(restrictions(crit,
                eq("end.cep", cep),
                eq("comp.cnpj", cnpj),
                eq("pes.ativo", Short.valueOf((short) 1))));
    }

    public UnidadeFatCliente getByCnpjRaizCepAtiva(String cnpj, String cep) {
        // Keeps the first five characters of the CEP and appends a wildcard, so 01310-100 becomes
        // 01310% and matches any stored CEP with that prefix. A CEP shorter than five characters
        // throws StringIndexOutOfBoundsException.
        cep = cep.substring(0, 5) + "%";
        Criteria crit = criteria();
        crit.createAlias("pessoa", "pes");
        crit.createAlias("pes.endereco", "end");
        crit.createAlias("pes.complemento", "comp");
        return toUnique(restrictions(crit,
                like("end.cep", cep),
                eq("comp.cnpj", cnpj),
                eq("pes.ativo", Short.valueOf((short) 1))));
    }

    /**
     * Picks the record flagged unidadeFatPadrao = 1 among those whose active person has this CNPJ.
     */
    public UnidadeFatCliente getByCnpjUnidPadraoAtiva(String cnpj, String cep) {
        Criteria crit = criteria();
        crit.createAlias("pessoa", "pes");
        crit.createAlias("pes.endereco", "end");
        crit.createAlias("pes.complemento", "comp");
        return toUnique(restrictions(crit,
                eq("unidadeFatPadrao", Short.valueOf((short) 1)),
                eq("comp.cnpj", cnpj),
                eq("pes.ativo", Short.valueOf((short) 1))));
    }

    /**
     * Returns records where the record itself, its person, its complemento or its endereco has
     * dataAtualizacao at or after lastDateSync. A change in any of the four entities therefore
     * brings the record back.
     */
    public List<UnidadeFatCliente> getAltCriados(Date lastDateSync) {
        Criteria crit = criteria();
        crit.createAlias("pessoa", "p");
        crit.createAlias("p.complemento", "c");
        crit.createAlias("p.endereco", "e");
        crit.add(or(
                greatherEqual("dataAtualizacao", lastDateSync),
                greatherEqual("p.dataAtualizacao", lastDateSync),
                greatherEqual("c.dataAtualizacao", lastDateSync),
                greatherEqual("e.dataAtualizacao", lastDateSync)
        ));
        // Repeated root entities produced by the joins are removed in memory, so each
        // UnidadeFatCliente appears once in the list.
        crit.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        return crit.list();
    }

    /**
     * Treats descricao as several possible keys, ORed together: cliente identificador, CPF/CNPJ,
     * codigoCliente and person name. Results are limited to rows where the person, the cliente and
     * the cliente's person are all active, and are optionally narrowed to one representante.
     */
    public List<DTOUnidadeFatClienteRes> findByDescricao(Long idRepresentante, String descricao) {
        Criteria crit = criteria();
        crit.createAlias("pessoa", "p");
        crit.createAlias("p.complemento", "co");
        crit.createAlias("cliente", "c");
        crit.createAlias("c.faturamento", "cf");
        crit.createAlias("c.pessoa", "cp");
        // A left outer join is used so that clientes without a representante still appear when no
        // representante filter is given.
        crit.createAlias("cf.representante", "rep", JoinType.LEFT_OUTER_JOIN);

        crit.add(eq("p.ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        crit.add(eq("c.ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        crit.add(eq("cp.ativo", EnumConstantsMentorSimNao.SIM.getValue()));

        Disjunction dis = Restrictions.disjunction();

        // Numeric input also matches the cliente identificador; for example, 123 adds
        // c.identificador = 123 as one alternative.
        if (TString.isAIntNumber(descricao)) {
            dis.add(eq("c.identificador", Long.valueOf(descricao)));
        }
        // Input that validates as a CPF or CNPJ is also compared case-insensitively against
        // co.cnpj.
        if (ValidadeCPFCNPJ.isCPFCNPJ(descricao)) {
            dis.add(ilike("co.cnpj", descricao));
        }
        // codigoCliente is compared only when the input has at most 25 characters.
        if (descricao.length() <= 25) {
            dis.add(eq("c.codigoCliente", descricao));
        }
        // Input of 50 or more characters is shortened through ToolString.cut(descricao, 50). This
        // affects only the name comparison, because the earlier checks already used the full text.
        if (descricao.length() >= 50) {
            descricao = ToolString.cut(descricao, 50);
        }
        // A leading space switches from prefix matching (ilikeRight) to ilike on the text with its
        // leading spaces removed.
        if (descricao.startsWith(" ")) {
            dis.add(ilike("p.nome", TString.removeStartSpaces(descricao)));
        } else {
            dis.add(ilikeRight("p.nome", descricao));
        }

        // The representante condition is ANDed with the rest and is added only when
        // ToolMethods.isWithData accepts idRepresentante.
        if (ToolMethods.isWithData(idRepresentante)) {
            crit.add(eq("rep.identificador", idRepresentante));
        }

        // One of the two name branches always adds a clause, so the disjunction is never empty.
        crit.add(dis);

        // The projection aliases are the map keys read back in the loop below, so renaming one
        // here requires the same change there.
        ProjectionList select = Projections.projectionList();
        select.add(Projections.property("c.identificador"), "idCliente");
        select.add(Projections.property("identificador"), "identificador");
        select.add(Projections.property("p.nome"), "nome");
        select.add(Projections.property("p.nomeFantasia"), "nomeFantasia");
        select.add(Projections.property("co.cnpj"), "cnpj");
        select.add(Projections.property("co.inscEst"), "inscricaoEstadual");
        select.add(Projections.property("c.codigoCliente"), "codigoCliente");
        select.add(Projections.property("p.identificador"), "pessoaIdentificador");
        crit.setProjection(select);

        // Each projected row comes back as a map keyed by those aliases. The casts below rely on
        // the identificador properties being Long and the text properties being String.
        List<Map<String, Object>> ret = toHashList(crit);
        List<DTOUnidadeFatClienteRes> res = new LinkedList<>();
        for (Map<String, Object> map : ret) {
            DTOUnidadeFatClienteRes dto = new DTOUnidadeFatClienteRes();
            dto.setClienteIdentificador((Long) map.get("idCliente"));
            dto.setIdentificador((Long) map.get("identificador"));
            dto.setNome((String) map.get("nome"));
            dto.setNomeFantasia((String) map.get("nomeFantasia"));
            dto.setCnpj((String) map.get("cnpj"));
            dto.setInscricaoEstadual((String) map.get("inscricaoEstadual"));
            dto.setCodigoCliente((String) map.get("codigoCliente"));
            dto.setPessoaIdentificador((Long) map.get("pessoaIdentificador"));
            res.add(dto);
        }
        return res;
    }

}
