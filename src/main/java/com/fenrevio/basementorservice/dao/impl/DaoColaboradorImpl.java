/*
 * Data-access methods for Colaborador records, each running its own query against the persistence
 * layer through helpers of the generic DAO base class: HQL strings, Hibernate Criteria, JPA
 * CriteriaBuilder trees, or the AuxCriteriaBuilder wrapper. The class keeps no fields, so calls
 * share no state and can run in any order. Most queries filter on registration number, company or
 * company group, the active flag, the dismissal date and the collaborator type. Some return whole
 * entities, some return aggregates such as summed hours or a latest date, and some map projected
 * columns into DTOs for summary views or for the time-clock sync.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.ConstantsESocial;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemSaneamentoDadosColaborador;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementorclientwebservices.ponto.model.funcionario.DTOPontoFuncionario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.colaborador.web.DTOColaboradorRes;

import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

/**
 * The query, restrictions, eq, toUnique, criteria, criteriaBuilder and queryBuilder helpers called
 * below are not declared here, so they come from DaoGenericEntityImpl.
 */
@Repository
public class DaoColaboradorImpl extends DaoGenericEntityImpl<Colaborador,Long> {

    /**
     * Matches on numeroRegistro alone, so inactive or dismissed collaborators are returned too;
     * getColaboradorPorNumeroRegistro adds the active filter.
     */
    public Colaborador pesquisarColaboradorPorNumeroRegistro(String numeroRegistro){
        return toUnique(restrictions(eq("numeroRegistro", numeroRegistro)));
    }

    /**
     * Sums horaEvento from ColaboradorEvtOsProdSobEnc events on the same calendar day as data that
     * were closed strictly before data. For example, with data at 14:30, an event closed at 09:00
     * that day counts, one closed at 15:00 does not, and one closed the day before does not.
     */
    public Double getHorasTrabDiaEvtSobEnc(Colaborador colab, Date data){
        Query q = query(" select sum(e.eventoOsProdSobEnc.horaEvento) from ColaboradorEvtOsProdSobEnc e where " +
                "e.eventoOsProdSobEnc.dataFechamento<:data and  " +
                "cast(e.eventoOsProdSobEnc.dataFechamento as date) = :dataDia and " +
                "e.colaborador.identificador=:identificador");
        q.setParameter("data", data);
        // Turning data into a string and back through ToolDate gives the day value that is
        // compared with the date-cast closing time; the raw data parameter keeps its time for the
        // strict "before" bound.
        q.setParameter("dataDia", ToolDate.strToDate(ToolDate.dateToStr(data)));
        q.setParameter("identificador", colab.getIdentificador());
        // SUM yields null when no event matches. The ternary turns that into 0, so callers never
        // get null.
        Double d = (Double) q.uniqueResult();
        return (d != null ? d : 0);
    }

    /**
     * Same computation as getHorasTrabDiaEvtSobEnc, but over the ColabEvtOsProdLinhaProd events
     * and their eventoOsProducao closing time and hours.
     */
    public Double getHorasTrabDiaEvtLinProd(Colaborador colab, Date data){
        Query q = query(" select sum(e.eventoOsProducao.horaEvento) from ColabEvtOsProdLinhaProd e where " +
                "e.eventoOsProducao.dataFechamento<:data and  " +
                "cast(e.eventoOsProducao.dataFechamento as date) = :dataDia and " +
                "e.colaborador.identificador=:identificador");
        q.setParameter("data", data);
        q.setParameter("dataDia", ToolDate.strToDate(ToolDate.dateToStr(data)));
        q.setParameter("identificador", colab.getIdentificador());
        Double d = (Double) q.uniqueResult();
        return (d != null ? d : 0);
    }


    /**
     * Lists active collaborators of the company whose tipoColaborador id is 0 or 3, admitted on or
     * before dataFinal and not dismissed before it. When centroCusto is 0 every cost centre
     * matches. The NOT EXISTS clause drops anyone with an open leave (no return date) that began
     * before dataInicial, unless that leave's code is one of the three bound below. Leaves with
     * those codes never exclude.
     */
    @SuppressWarnings("unchecked")
    public List findColaboradoresPrevisaoFeriasSemAfastados(Date dataInicial, Date dataFinal, Long centroCusto, Empresa empresa){
        Query q = query(" SELECT c " +
                " FROM Colaborador c " +
                " INNER JOIN c.centroCusto cc " +
                " INNER JOIN c.tipoColaborador tc " +
                " WHERE " +
                "      (:centroCusto = 0 or c.centroCusto.identificador = :centroCusto ) " +
                " AND c.ativo = 1 " +
                " AND c.empresa = :empresa " +
                " AND ((c.tipoColaborador.identificador = 0 or c.tipoColaborador.identificador = 3) " +
                " AND c.dataAdmissao <= :dataFinal ) " +
                " AND (c.dataDemissao is null or c.dataDemissao >= :dataFinal ) " +
                "AND not exists ( select af.colaborador " +
                "                  FROM AfastamentoColaborador af " +
                "                  INNER JOIN af.afastamentoSefip afs " +
                "                  WHERE " +
                "                      af.dataAfastamento != null " +
                "                  AND af.colaborador = c " +
                "                  AND af.dataRetorno is null " +
                "                  AND af.dataAfastamento < :dataInicial " +
                "                  AND (af.afastamentoSefip.codigo != :cod1 " +
                "                  AND afs.codigo != :cod2 and afs.codigo != :cod3) )");
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        // setLong takes a primitive long, so a null centroCusto fails while unboxing; pass 0 to
        // mean all cost centres.
        q.setLong("centroCusto", centroCusto);
        q.setEntity("empresa", empresa);
        q.setString("cod1", "Q1");
        q.setString("cod2", "Z1");
        q.setString("cod3", "U1");
        return q.list();
    }

    /**
     * Uses the same company, cost-centre, type, admission and dismissal filters as the Sem
     * variant, with no leave check, so collaborators on leave are included. DISTINCT keeps one row
     * per collaborator.
     */
    @SuppressWarnings("unchecked")
    public List findColaboradoresPrevisaoFeriasComAfastados(Date dataInicial, Date dataFinal, Long centroCusto, Empresa empresa){
        Query q = query(" SELECT DISTINCT c " +
                " FROM Colaborador c INNER JOIN c.centroCusto cc " +
                " INNER JOIN c.tipoColaborador tc " +
                " WHERE " +
                "      (:centroCusto = 0 or cc.identificador = :centroCusto ) " +
                " AND c.ativo = 1 " +
                " AND c.empresa = :empresa " +
                " AND ((tc.identificador = 0 or tc.identificador = 3) " +
                " AND c.dataAdmissao <= :dataFinal ) " +
                " AND (c.dataDemissao is null or c.dataDemissao >= :dataFinal ) ");
        q.setDate("dataFinal", dataFinal);
        q.setLong("centroCusto", centroCusto);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Finds the collaborator by registration number, restricted to records whose ativo equals
     * EnumConstantsMentorSimNao.SIM.
     */
    public Colaborador getColaboradorPorNumeroRegistro(String numeroRegistroMatricula) {
        return toUnique(restrictions(
                eq("numeroRegistro", numeroRegistroMatricula),
                eq("ativo", EnumConstantsMentorSimNao.SIM.getValue())));
    }

    /**
     * Projects a handful of columns plus the person's name into DTOColaboradorRes instead of
     * loading the full entity. It returns null when no active record matches the registration
     * number.
     */
    public DTOColaboradorRes getColaboradorPorNumeroRegistroResumido(String numeroRegistroMatricula) {
        AuxCriteriaBuilder aux = queryBuilder();
        aux.where(
                aux.equal("numeroRegistro", numeroRegistroMatricula),
                aux.equal("ativo", (short) 1)
        );
        Join jPessoa = aux.join("pessoa");
        aux.select(new AuxCriteriaBuilder.Pair("dataAdmissao", "dataAdmissao"),
                new AuxCriteriaBuilder.Pair("dataAtualizacao", "dataAtualizacao"),
                new AuxCriteriaBuilder.Pair("dataCadastro", "dataCadastro"),
                new AuxCriteriaBuilder.Pair("dataDemissao", "dataDemissao"),
                new AuxCriteriaBuilder.Pair("identificador", "identificador"),
                new AuxCriteriaBuilder.Pair("numeroRegistro", "numeroRegistro"),
                new AuxCriteriaBuilder.Pair(jPessoa, "nome", "nome"));
        // Keys in the map are the aliases given as the second argument of each Pair, so the m.get
        // calls below must use the same strings.
        Map m = aux.getUniqueResultMap();
        if (m == null) {
            return null;
        }
        DTOColaboradorRes d = new DTOColaboradorRes();
        d.setDataAdmissao((Date) m.get("dataAdmissao"));
        d.setDataAtualizacao((Timestamp) m.get("dataAtualizacao"));
        d.setDataCadastro((Date) m.get("dataCadastro"));
        d.setDataDemissao((Date) m.get("dataDemissao"));
        d.setIdentificador((Long) m.get("identificador"));
        d.setNumeroRegistro((String) m.get("numeroRegistro"));
        d.setPessoa((String) m.get("nome"));
        return d;
    }

    /**
     * Stricter than getColaboradorPorNumeroRegistroResumido: the linked pessoa must also be active
     * and dataDemissao must be null. The DTO's dismissal date is therefore always null when a
     * record is returned.
     */
    public DTOColaboradorRes getColaboradorAtivoPorNumeroRegistroResumido(String numeroRegistroMatricula) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jPessoa = aux.join("pessoa");
        aux.where(
                aux.equal("numeroRegistro", numeroRegistroMatricula),
                aux.equal("ativo", (short) 1),
                aux.equal(jPessoa, "ativo", (short) 1),
                aux.isNull("dataDemissao")
        );
        aux.select(new AuxCriteriaBuilder.Pair("dataAdmissao", "dataAdmissao"),
                new AuxCriteriaBuilder.Pair("dataAtualizacao", "dataAtualizacao"),
                new AuxCriteriaBuilder.Pair("dataCadastro", "dataCadastro"),
                new AuxCriteriaBuilder.Pair("dataDemissao", "dataDemissao"),
                new AuxCriteriaBuilder.Pair("identificador", "identificador"),
                new AuxCriteriaBuilder.Pair("numeroRegistro", "numeroRegistro"),
                new AuxCriteriaBuilder.Pair(jPessoa, "nome", "nome"));
        Map m = aux.getUniqueResultMap();
        if (m == null) {
            return null;
        }
        DTOColaboradorRes d = new DTOColaboradorRes();
        d.setDataAdmissao((Date) m.get("dataAdmissao"));
        d.setDataAtualizacao((Timestamp) m.get("dataAtualizacao"));
        d.setDataCadastro((Date) m.get("dataCadastro"));
        d.setDataDemissao((Date) m.get("dataDemissao"));
        d.setIdentificador((Long) m.get("identificador"));
        d.setNumeroRegistro((String) m.get("numeroRegistro"));
        d.setPessoa((String) m.get("nome"));
        return d;
    }

    /**
     * Counts active records whose registration number and senhaAcessoColab both equal the given
     * values. The result is true when TMethods.isWithData accepts the count.
     */
    public boolean validaColaboradorSenhaAcesso(String numeroRegistroColaborador, String senhaAcessoColab) {
        AuxCriteriaBuilder aux = queryBuilder();
        aux.where(
                aux.equal("numeroRegistro", numeroRegistroColaborador),
                aux.equal("senhaAcessoColab", senhaAcessoColab),
                aux.equal("ativo", (short) 1)
        );
        aux.select(aux.getCount("identificador"));
        Long res = (Long) aux.getUniqueResult();
        return TMethods.isWithData(res);
    }

    /**
     * Returns active collaborators with no dismissal date in the given company. The company is
     * matched by id, so empresa must not be null.
     */
    public List<Colaborador> getColaboradorAtivos(Empresa empresa) {
        CriteriaBuilder builder = criteriaBuilder(Colaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromColaborador = crit.from(Colaborador.class);
        Join jEmpresa = fromColaborador.join("empresa", JoinType.INNER);
        crit.select(fromColaborador);
        exps.add(builder.equal(fromColaborador.get("ativo"), EnumConstantsMentorSimNao.SIM.getValue()));
        exps.add(builder.isNull(fromColaborador.get("dataDemissao")));
        exps.add(builder.equal(jEmpresa.get("identificador"), empresa.getIdentificador()));
        crit.where(exps.toArray(new Predicate[0]));
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * setMaxResults(1) lets uniqueResult return a single row even when several collaborators share
     * the person. With no ordering, which one comes back is not fixed; null is returned when none
     * exists.
     */
    public Colaborador getColaboradorByIdPessoa(Long idPessoa) {
        Criteria c = criteria();
        c.createAlias("pessoa", "pes");
        c.add(eq("pes.identificador", idPessoa));
        c.setMaxResults(1);
        return (Colaborador) c.uniqueResult();
    }

    /**
     * Selects active collaborators of the group whose type is MENOR_APRENDIZ or EMPREGADO, who
     * have not been dismissed and who were admitted on or after opcoes.getDataInicio(). Anyone who
     * already has a released ItemSaneamentoDadosColaborador is left out.
     */
    public List<Colaborador> findColaboradoresSemEventosESocial(OpcoesESocial opcoes, GrupoEmpresa grupo) {
        CriteriaBuilder builder = criteriaBuilder(Colaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root root = crit.from(Colaborador.class);
        Join jTipoColaborador = root.join("tipoColaborador", JoinType.INNER);
        Join jEmpresa = root.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);
        exps.add(builder.isNull(root.get("dataDemissao")));
        exps.add(builder.equal(jEmpresaDados.get("grupoEmpresa"), grupo));
        // The admission bound is inclusive: a collaborator admitted exactly on the start date is
        // kept.
        exps.add(builder.greaterThanOrEqualTo(root.get("dataAdmissao"), opcoes.getDataInicio()));
        exps.add(builder.equal(root.get("ativo"), EnumConstStatusObjeto.ATIVO.getValue()));
        exps.add(builder.or(
                builder.equal(jTipoColaborador.get("identificador"), Long.valueOf(EnumConstTipoColaborador.MENOR_APRENDIZ.getValue())),
                builder.equal(jTipoColaborador.get("identificador"), Long.valueOf(EnumConstTipoColaborador.EMPREGADO.getValue()))
        ));
        // The subquery is correlated with the outer root by identificador and keeps only items
        // whose liberado equals SIM. NOT IN then removes every collaborator it returns.
        Subquery subquery = crit.subquery(ItemSaneamentoDadosColaborador.class);
        Root fromItemSaneamentoColab = subquery.from(ItemSaneamentoDadosColaborador.class);
        Join jColaborador = fromItemSaneamentoColab.join("colaborador", JoinType.INNER);

        subquery.where(
                builder.equal(jColaborador.get("identificador"), root.get("identificador")),
                builder.equal(fromItemSaneamentoColab.get("liberado"), EnumConstantsMentorSimNao.SIM.getValue()));
        exps.add(builder.not(builder.in(root.get("identificador")).value(subquery.select(jColaborador.get("identificador")))));
        crit.select(root);
        crit.where(exps.toArray(new Predicate[0]));
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * The collaborator types depend on the event: REGISTRO_2200 takes employees and minor
     * apprentices, while every other event takes self-employed, freight self-employed,
     * partner-director and intern types. All results must be active and not dismissed, belong to
     * the group, and have no released sanitation item.
     */
    public List<Colaborador> findColaboradoresByTipoColaboradorEsoc(TipoEventoEsocial tipoEvento, GrupoEmpresa grupo, Date dataInicial, Date dataFinal) {
        CriteriaBuilder builder = criteriaBuilder(Colaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root root = crit.from(Colaborador.class);
        Join jTipoColaborador = root.join("tipoColaborador", JoinType.INNER);
        Join jEmpresa = root.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);
        if (ToolMethods.isEquals(tipoEvento.getIdentificador(), ConstantsESocial.REGISTRO_2200)) {
            exps.add(builder.or(
                    builder.equal(jTipoColaborador.get("identificador"), Long.valueOf(EnumConstTipoColaborador.EMPREGADO.getValue())),
                    builder.equal(jTipoColaborador.get("identificador"), Long.valueOf(EnumConstTipoColaborador.MENOR_APRENDIZ.getValue()))
            ));
        } else {
            exps.add(builder.or(
                    builder.equal(jTipoColaborador.get("identificador"), Long.valueOf(EnumConstTipoColaborador.AUTONOMO.getValue())),
                    builder.equal(jTipoColaborador.get("identificador"), Long.valueOf(EnumConstTipoColaborador.AUTONOMO_FRETE.getValue())),
                    builder.equal(jTipoColaborador.get("identificador"), Long.valueOf(EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())),
                    builder.equal(jTipoColaborador.get("identificador"), Long.valueOf(EnumConstTipoColaborador.ESTAGIARIO.getValue()))
            ));
        }
        exps.add(builder.isNull(root.get("dataDemissao")));
        exps.add(builder.equal(root.get("ativo"), EnumConstantsMentorSimNao.SIM.getValue()));
        exps.add(builder.equal(jEmpresaDados.get("grupoEmpresa"), grupo));
        // The admission-date range applies only when both bounds are given; if either is null,
        // admission date is not filtered. between includes both ends.
        if (TMethods.isNotNull(dataInicial) && TMethods.isNotNull(dataFinal)) {
            exps.add(builder.between(root.get("dataAdmissao"), dataInicial, dataFinal));
        }
        Subquery subquery = crit.subquery(ItemSaneamentoDadosColaborador.class);
        Root fromItemSaneamentoColab = subquery.from(ItemSaneamentoDadosColaborador.class);
        Join jColaborador = fromItemSaneamentoColab.join("colaborador", JoinType.INNER);
        subquery.where(
                builder.equal(jColaborador.get("identificador"), root.get("identificador")),
                builder.equal(fromItemSaneamentoColab.get("liberado"), EnumConstantsMentorSimNao.SIM.getValue()));
        exps.add(builder.not(builder.in(root.get("identificador")).value(subquery.select(jColaborador.get("identificador")))));
        crit.select(root);
        crit.where(exps.toArray(new Predicate[0]));
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Builds time-clock DTOs for collaborators registered after dataBaseSincSistemaPonto. When
     * dataUltimaSincronizacao is given, only those updated after it are kept, which makes it an
     * incremental sync.
     */
    public List<DTOPontoFuncionario> findColaboradoresPonto(Date dataBaseSincSistemaPonto, Date dataUltimaSincronizacao) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jCentroCusto = aux.join("centroCusto");
        Join jEstadoCivil = aux.join("estadoCivil");
        Join jNacionalidade = aux.join("nacionalidade");
        Join jFuncao = aux.join("funcao");
        Join jEmpresa = aux.join("empresa");
        Join jPessoaEmpresa = jEmpresa.join("pessoa");
        Join jComplementoEmpresa = jPessoaEmpresa.join("complemento");
        Join jPessoa = aux.join("pessoa");
        Join jComplemento = jPessoa.join("complemento");
        Join jEndereco = jPessoa.join("endereco");
        Join jEnderecoEmpresa = jPessoaEmpresa.join("endereco");
        Join jCidade = jEndereco.join("cidade");
        Join jCidadeEmpresa = jEnderecoEmpresa.join("cidade");
        Join jUf = jCidade.join("uf");
        Join jUfEmpresa = jCidadeEmpresa.join("uf");
        Join jPaisEmpresa = jUfEmpresa.join("pais");
        // The trailing numbers are the positions in each result row, and the casts in the loop
        // below read by those positions. Adding, removing or reordering a select shifts every
        // later index.
        aux.select(jPessoa, "nome"); // 0
        aux.select("numeroRegistro"); // 1
        aux.select(jComplemento, "rg"); // 2
        aux.select(jComplemento, "cnpj"); // 3
        aux.select("numeroPis"); // 4
        aux.select("dataAdmissao"); // 5
        aux.select(jComplemento, "emailPrincipal"); // 6
        aux.select(jEmpresa, "identificador"); // 7
        aux.select(jEndereco, "cep"); // 8
        aux.select(jEndereco, "logradouro"); // 9
        aux.select(jCidade, "descricao"); // 10
        aux.select(jUf, "sigla"); // 11
        aux.select(jComplemento, "orgaoEmissor"); // 12
        aux.select("carteiraProfissional"); // 13
        aux.select(jCentroCusto, "identificador"); // 14
        aux.select(jEndereco, "bairro"); // 15
        aux.select(jComplemento, "dataNascimento"); // 16
        aux.select("sexo"); // 17
        aux.select(jEstadoCivil, "nome"); // 18 
        aux.select("nomePai"); // 19
        aux.select("nomeMae"); // 20
        aux.select(jNacionalidade, "descricao"); // 21
        aux.select("senhaAcessoColab"); // 22
        aux.select(jComplemento, "fone1"); // 23
        aux.select(jComplemento, "cel1"); // 24
        aux.select(jComplementoEmpresa, "emailPrincipal"); // 25
        aux.select(jFuncao, "identificador"); // 26
        aux.select("identificador"); // 27
        aux.select(jEnderecoEmpresa, "logradouro"); // 28
        aux.select(jCidadeEmpresa, "descricao"); // 29
        aux.select(jPessoaEmpresa, "nome"); // 30
        aux.select(jPaisEmpresa, "descricao"); // 31
        aux.select(jComplementoEmpresa, "cnpj"); // 32
        aux.select(jEnderecoEmpresa, "numero"); // 33
        aux.select(jComplementoEmpresa, "fone1"); // 34
        aux.select(jUfEmpresa, "sigla"); // 35
        // Rows need a non-empty person e-mail and a non-null company e-mail. dataCadastro must be
        // present and strictly after the base date.
        List<Predicate> where = new LinkedList<>();
        //Teste de email
        where.add(aux.isNotNull(jComplemento, "emailPrincipal"));
        where.add(aux.isNotNull(jComplementoEmpresa, "emailPrincipal"));
        where.add(aux.notEqual(jComplemento, "emailPrincipal", ""));
        where.add(aux.and(
                aux.isNotNull("dataCadastro"),
                aux.gt("dataCadastro", dataBaseSincSistemaPonto)
        ));
        // With no last-sync date, the dataAtualizacao filter is left off and every record that
        // passes the other filters is returned.
        if (TMethods.isNotNull(dataUltimaSincronizacao)) {
            where.add(aux.gt("dataAtualizacao", dataUltimaSincronizacao));
        }
        aux.where(where);
        // Each row is an Object[] whose element types follow the selected attributes, so each cast
        // must match the mapped type of that column.
        List<Object[]> data = aux.getResult();
        List<DTOPontoFuncionario> result = new LinkedList<>();
        for (Object[] obj : data) {
            DTOPontoFuncionario dto = new DTOPontoFuncionario();
            dto.setName((String) obj[0]);
            dto.setMatricula((String) obj[1]);
            dto.setRg((String) obj[2]);
            dto.setCpf((String) obj[3]);
            dto.setPis((String) obj[4]);
            dto.setDtaadmissao((Date) obj[5]);
            dto.setEmail((String) obj[6]);
            dto.setIdEmpresa((Long) obj[7]);
            dto.setCep((String) obj[8]);
            dto.setEndereco((String) obj[9]);
            dto.setCidade((String) obj[10]);
            dto.setUf((String) obj[11]);
            dto.setOrgaoExpedidor((String) obj[12]);
            dto.setCtps((String) obj[13]);
            dto.setIdDepartamento((Long) obj[14]);
            dto.setBairro((String) obj[15]);
            dto.setDtnascimento((Date) obj[16]);
            dto.setSexo((Short) obj[17]);
            dto.setEstadoCivil((String) obj[18]);
            dto.setNomePai((String) obj[19]);
            dto.setNomeMae((String) obj[20]);
            dto.setNacionalidade((String) obj[21]);
            // Login takes column 3, the same complement cnpj value stored in cpf above.
            dto.setLogin((String) obj[3]);
            dto.setSenha((String) obj[22]);
            dto.setPhone((String) obj[23]);
            dto.setCellphone((String) obj[24]);
            dto.setEmailCorporativo((String) obj[25]);
            dto.setIdFuncao((Long) obj[26]);
            dto.setIdentificador((Long) obj[27]);
            result.add(dto);
        }
        return result;
    }

    /**
     * Returns the highest registration number for a company and collaborator type as text. Casting
     * to integer makes the comparison numeric: for "7", "12" and "105" the result is "105", where
     * a text comparison would give "7".
     */
    public String buscarUltimoNumRegistro(Long empresa, Long tipo) {
        Query q = query(" SELECT max(cast(c.numeroRegistro as integer)) "
                + " FROM Colaborador c INNER JOIN c.empresa e "
                + " INNER JOIN c.tipoColaborador tc "
                + " WHERE "
                + "      e.identificador = :empresa  "
                + " AND tc.identificador = :tipo ");
        q.setParameter("empresa", empresa);
        q.setParameter("tipo", tipo);
        try {
            // MAX with no GROUP BY returns one row even when nothing matches, holding null, which
            // is returned as an empty string. Null comes back only if NoResultException is thrown.
            Integer result = (Integer) q.getSingleResult();
            return ToolMethods.isNotNull(result) ? (result.toString()) : "";
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Returns CLT-type collaborators of the company who were admitted by dataFinal and not
     * dismissed before it, ordered by person name. Each list filter is optional. Every list is
     * passed through ToolMethods clearing first, and a list left without data turns its filter
     * off.
     */
    public List<Colaborador> getColaboradoresAtivos(Date dataFinal, List<Long> centroCusto, List<Long> departamentos, List<String> nrRegColaboradores, Empresa empresa) {
        centroCusto = ToolMethods.clearNumberList(centroCusto);
        departamentos = ToolMethods.clearNumberList(departamentos);
        nrRegColaboradores = ToolMethods.clearStringList(nrRegColaboradores);
        // Each flag records whether its list had data after clearing. The flag, not the list,
        // decides in the HQL whether the IN test matters.
        int filtrarCentroCusto = ToolMethods.isWithData(centroCusto) ? 1 : 0;
        int filtrarDepartamento = ToolMethods.isWithData(departamentos) ? 1 : 0;
        int filtrarColaborador = ToolMethods.isWithData(nrRegColaboradores) ? 1 : 0;
        // An empty or missing list gets a placeholder (0 or an empty string) so the IN parameter
        // is always bound to at least one value. With the flag at 0, the "= 0 or" branch already
        // makes the test true. For example, with no cost centres the list becomes [0], the flag is
        // 0, and every cost centre matches.
        if (!ToolMethods.isWithData(centroCusto)) {
            centroCusto.add(0L);
        }
        if (!ToolMethods.isWithData(departamentos)) {
            departamentos.add(0L);
        }
        if (!ToolMethods.isWithData(nrRegColaboradores)) {
            nrRegColaboradores.add("");
        }
        final String hql
                = "select distinct c\n"
                + "from Colaborador c\n"
                + "inner join c.tipoColaborador cc\n"
                + "inner join c.pessoa p\n"
                + "left join c.departamento dep\n"
                + "left join c.centroCusto cen\n"
                + "where\n"
                + "(:filtrarCentroCusto = 0 or cen.identificador in(:centroCusto)) and\n"
                + "(:filtrarDepartamento = 0 or dep.identificador in (:departamentos)) and\n"
                + "(:filtrarColaborador = 0 or c.numeroRegistro in(:nrRegColaboradores)) and\n"
                + "c.ativo = 1  and\n"
                + "c.empresa = :empresa and\n"
                + "(c.tipoColaborador.identificador in(:tipoColaboradorCLT)) and\n"
                + "(c.dataAdmissao <= :dataFinal ) and\n"
                + "(c.dataDemissao is null or c.dataDemissao >= :dataFinal )\n"
                + "order by p.nome";
        org.hibernate.query.Query q = query(hql);
        q.setParameter("dataFinal", dataFinal);
        q.setParameter("empresa", empresa);
        // The allowed type ids come from EnumConstTipoColaborador.getTiposColaboradorCLTValue()
        // and are bound as a list for the IN clause.
        q.setParameterList("tipoColaboradorCLT", EnumConstTipoColaborador.getTiposColaboradorCLTValue());
        q.setParameter("filtrarCentroCusto", filtrarCentroCusto);
        q.setParameter("centroCusto", centroCusto);
        q.setParameter("filtrarDepartamento", filtrarDepartamento);
        q.setParameter("departamentos", departamentos);
        q.setParameter("filtrarColaborador", filtrarColaborador);
        q.setParameter("nrRegColaboradores", nrRegColaboradores);
        return q.getResultList();
    }

    /**
     * Returns the greatest non-null dismissal date among the collaborator records of one person in
     * one company. An aggregate query gives a single row, which holds null when the person has no
     * dismissal there.
     */
    public Date getUltimaDataDemissaoPorPessoaEmpresa(Long idEmpresa, Long idPessoa) {
        CriteriaBuilder builder = criteriaBuilder(Colaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root root = crit.from(Colaborador.class);
        Join jPessoa = root.join("pessoa", JoinType.INNER);
        Join jEmpresa = root.join("empresa", JoinType.INNER);
        crit.select(builder.greatest((Expression) root.get("dataDemissao")));
        exps.add(builder.equal((Expression) jPessoa.get("identificador"), idPessoa));
        exps.add(builder.equal((Expression) jEmpresa.get("identificador"), idEmpresa));
        exps.add(builder.isNotNull((Expression) root.get("dataDemissao")));
        crit.where(exps.toArray(new Predicate[0]));
        try {
            return (Date) getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    public Colaborador findColaboradorCarteiraPlanoSaude(String numeroCarteiraPlanoSaude) {
        AuxCriteriaBuilder<Colaborador> builder = queryBuilder();
        builder.equal("numeroCarteiraPlanoSaude", numeroCarteiraPlanoSaude);
        builder.equal("ativo", (short) 1);
        return builder.getUniqueResult();
    }

    /**
     * Returns distinct active, non-dismissed collaborators of one company and one cost centre,
     * both matched by id.
     */
    public List<Colaborador> findColaboradorByCentroCustoAndEmpresa(Long empresa, Long centroCusto) {
        CriteriaBuilder builder = criteriaBuilder(Colaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromColaborador = crit.from(Colaborador.class);
        Join jEmpresa = fromColaborador.join("empresa", JoinType.INNER);
        Join jCentroCusto = fromColaborador.join("centroCusto", JoinType.INNER);
        exps.add(builder.equal((Expression) fromColaborador.get("ativo"), EnumConstantsMentorSimNao.SIM.getEnumId()));
        exps.add(builder.isNull(fromColaborador.get("dataDemissao")));
        exps.add(builder.equal(jEmpresa.get("identificador"), empresa));
        exps.add(builder.equal(jCentroCusto.get("identificador"), centroCusto));
        crit.select(fromColaborador).distinct(true);
        crit.where(exps.toArray(new Predicate[0]));
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Looks up a collaborator in a company group by registration number while ignoring leading
     * zeros on both sides, so "000123" as input matches "123" or "0123" stored. Passing true also
     * requires ativo = 1 and no dismissal date.
     */
    public Colaborador get(String registroColaborador, GrupoEmpresa grupoEmpresa, boolean somenteColabAtivos) {
        // The input is stripped here, and the stored value is stripped in the query with
        // trim(LEADING 0). Both sides are therefore compared in the same zero-free form.
        registroColaborador = ToolString.removerZerosAEsquerda(registroColaborador);
        String query = "SELECT distinct f FROM Colaborador f WHERE  trim(LEADING 0 FROM f.numeroRegistro) = :numeroRegistro AND f.empresa.empresaDados.grupoEmpresa = :grupoEmpresa";
        if (somenteColabAtivos) {
            query += " and f.ativo=1 and f.dataDemissao is null";
        }
        javax.persistence.Query q = query(query);
        q.setParameter("numeroRegistro", registroColaborador);
        q.setParameter("grupoEmpresa", grupoEmpresa);
        // Capping the result at one row keeps getSingleResult from failing when several records
        // match after zeros are stripped. No ordering is set, so which record is returned then is
        // not fixed. Null is returned when nothing matches.
        q.setMaxResults(1);
        try {
            return (Colaborador) q.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

}
