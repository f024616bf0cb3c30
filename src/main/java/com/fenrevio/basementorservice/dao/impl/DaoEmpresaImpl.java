/*
 * Repository for Empresa entities that mixes Criteria, HQL, the AuxCriteriaBuilder helper and
 * native SQL. Lookups fetch a company by CNPJ, by identifier range, by owning Pessoa or by
 * EmpresaDados id. The three getDTOEmpresasAtivas variants each project identifier, name and trade
 * name and pass the rows to convertData, which builds sorted combo entries.
 * findEmpresasPontoEletronico flattens contact and address columns into integration DTOs by column
 * position, and getEager walks associations while the session is open. atualizarHexLogoEmpresa
 * fills a text logo column with the hex form of the binary report logo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorclientwebservices.ponto.model.empresaintegracao.DTOPontoEmpresaIntegracao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.DTOComboObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.Join;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEmpresaImpl extends DaoGenericEntityImpl<Empresa, Long> {

    /**
     * Aliases p and c join the company to its pessoa and that person's complemento, where the CNPJ
     * is held; the eq path must use the same alias prefix.
     */
    public Empresa findByCnpj(String cnpj) {
        Criteria c = criteria();
        c.createAlias("pessoa", "p");
        c.createAlias("p.complemento", "c");
        return toUnique(restrictions(c, eq("c.cnpj", cnpj)));
    }

    /**
     * BETWEEN is inclusive on both ends, so get(10L, 12L) returns companies 10, 11 and 12 where
     * they exist.
     */
    public List<Empresa> get(Long idEmpresaInicial, Long idEmpresaFinal) {
        Criteria c = criteria();
        c.add(between("identificador", idEmpresaInicial, idEmpresaFinal));
        return toList(c);
    }

    /**
     * Hibernate Criteria aliases are inner joins by default, so companies with no EmpresaDados are
     * left out even though no restriction names ed. Both the person and the company must have
     * ativo equal to 1, and results are ordered by identificador.
     */
    public List<Empresa> getEmpresasAtivas() {
        Criteria crit = criteria();
        crit.createAlias("pessoa", "p");
        crit.createAlias("empresaDados", "ed");
        order(crit, "identificador");
        return toList(restrictions(crit,
                eq("p.ativo", (short) 1),
                eq("ativo", (short) 1)));
    }

    /**
     * Lists active companies linked to the user through an active UsuarioEmpresa row, matched on
     * the identifier held in the CapsUsuario. The select order id, nome, nomeFantasia is the
     * layout convertData reads.
     */
    public List<DTOComboObject> getDTOEmpresasAtivas(CapsUsuario idUsuarioBasico){
        String query = "select e.identificador,\n" +
                "       p.nome,\n" +
                "       p.nomeFantasia\n" +
                "from Empresa e\n" +
                "inner join e.empresaDados ed\n" +
                "inner join e.pessoa p\n" +
                "inner join UsuarioEmpresa ue on(ue.empresa = e)\n" +
                "inner join ue.usuarioBasico ub\n" +
                "where p.ativo=1\n" +
                "and e.ativo=1\n" +
                "and ue.ativo=1\n" +
                "and ub.identificador=:idUsuarioBasico\n";
        Query q = query(query);
        q.setParameter("idUsuarioBasico", idUsuarioBasico.get());
        List<Object[]> data = q.getResultList();
        return convertData(data);
    }

    /**
     * Same filter as the user-id variant, but it matches on the login name. Both the stored login
     * and the argument are upper-cased, so 'admin' and 'ADMIN' match alike. A null name returns an
     * empty list without querying.
     */
    public List<DTOComboObject> getDTOEmpresasAtivas(String userName){
        if (userName == null){
            return new LinkedList<>();
        }
        String query = "select e.identificador,\n" +
                "p.nome,\n" +
                "p.nomeFantasia\n" +
                "from Empresa e\n" +
                "inner join e.empresaDados ed\n" +
                "inner join e.pessoa p\n" +
                "inner join UsuarioEmpresa ue on(ue.empresa = e)\n" +
                "inner join ue.usuarioBasico ub\n" +
                "inner join ub.login l\n" +
                "where p.ativo=1\n" +
                "and e.ativo=1\n" +
                "and ue.ativo=1\n" +
                "and upper(l.login)=:login\n";
        Query q = query(query);
        q.setParameter("login", userName.toUpperCase());
        List<Object[]> data = q.getResultList();
        return convertData(data);
    }

    /**
     * Active-company list with no user filter, built with the criteria helper. The select calls
     * fix the column order id, nome, nomeFantasia that convertData expects.
     */
    public List<DTOComboObject> getDTOEmpresasAtivas(){
        AuxCriteriaBuilder aux = queryBuilder();
        Join jPessoa = aux.join("pessoa");
        aux.join("empresaDados");
        aux.select("identificador");
        aux.select(jPessoa, "nome");
        aux.select(jPessoa, "nomeFantasia");
        aux.where(
                aux.equal("ativo",(short) 1),
                aux.equal(jPessoa, "ativo",(short) 1)
        );
        List<Object[]> data = aux.getResult();
        return convertData(data);
    }

    /**
     * Hibernate's uniqueResult returns null when no company points at that EmpresaDados and throws
     * when more than one does.
     */
    public Empresa findEmpresaPorEmpresaDados(Long idEmpresaDados){
        String query = "select\n" +
                "e as empresa\n" +
                "from Empresa e\n" +
                "   inner join e.empresaDados ed\n" +
                "where ed.identificador = :idEmpresaDados";
        org.hibernate.Query q = query(query);
        q.setLong("idEmpresaDados", idEmpresaDados);
        return (Empresa) q.uniqueResult();
    }

    public Empresa get(Pessoa pessoa){
        return toUnique(restrictions(eq("pessoa", pessoa )));
    }

    /**
     * No restriction is added, so companies are not filtered by ativo. The select order defines
     * the array indexes read in the loop below: adding or moving a select shifts every obj[n]
     * after it and breaks the casts.
     */
    public List<DTOPontoEmpresaIntegracao> findEmpresasPontoEletronico() {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jPessoa = aux.join("pessoa");
        Join jComplemento = jPessoa.join("complemento");
        Join jEndereco = jPessoa.join("endereco");
        Join jCidade = jEndereco.join("cidade");
        Join jUf = jCidade.join("uf");
        aux.select("identificador");
        aux.select(jPessoa, "nome");
        aux.select(jComplemento, "fone1");
        aux.select(jComplemento, "emailPrincipal");
        aux.select(jComplemento, "cnpj");
        aux.select(jEndereco, "cep");
        aux.select(jEndereco, "logradouro");
        aux.select(jEndereco, "bairro");
        aux.select(jCidade, "descricao");
        aux.select(jUf, "sigla");
        aux.select(jPessoa, "nomeFantasia");
        List<Object[]> data = aux.getResult();
        List<DTOPontoEmpresaIntegracao> result = new LinkedList<>();
        // Index 6 (logradouro) fills the endereco field and index 8 (the city's descricao) fills
        // cidade, following the select order above.
        for (Object[] obj : data) {
            DTOPontoEmpresaIntegracao dto = new DTOPontoEmpresaIntegracao();
            dto.setIdEmpresa((Long) obj[0]);
            dto.setNome((String) obj[1]);
            dto.setTelefone((String) obj[2]);
            dto.setEmail((String) obj[3]);
            dto.setCnpj((String) obj[4]);
            dto.setCep((String) obj[5]);
            dto.setEndereco((String) obj[6]);
            dto.setBairro((String) obj[7]);
            dto.setCidade((String) obj[8]);
            dto.setUf((String) obj[9]);
            dto.setNomeFantasia((String) obj[10]);
            result.add(dto);
        }
        return result;
    }


    /**
     * Returns null for an unknown id. The getter chain below is called only to reach those
     * associations while the session is open; its return values are discarded. It expects pessoa,
     * endereco, cidade and uf to be non-null, or a NullPointerException is raised.
     */
    public Empresa getEager(Long idEmpresa) {
        AuxCriteriaBuilder<Empresa> aux = queryBuilder();
        aux.equal("identificador", idEmpresa);
        Empresa emp = aux.getUniqueResult();
        if (emp == null) {
            return null;
        }
        emp.getPessoa().getComplemento();
        emp.getPessoa().getEndereco().getCidade().getUf().getPais();
        emp.getGrupoEmpresa();
        return emp;
    }

    /**
     * Each row must be [id, nome, nomeFantasia]. The title is nomeFantasia when
     * ToolMethods.isStrWithData accepts it, and nome otherwise.
     */
    private List<DTOComboObject> convertData(List<Object[]> data) {
        List<DTOComboObject> ret = new ArrayList<>();
        for (Object[] d : data) {
            String nome = (String) d[1];
            String nomeFantasia = (String) d[2];
            DTOComboObject dto = new DTOComboObject();
            dto.setId((Long) d[0]);
            if (ToolMethods.isStrWithData(nomeFantasia)) {
                dto.setTitle(nomeFantasia);
            } else {
                dto.setTitle(nome);
            }
            ret.add(dto);
        }
        // String.compareTo makes the order case-sensitive, so 'Zeta' sorts before 'alfa'. A null
        // title, which occurs when nomeFantasia is rejected and nome is null, throws a
        // NullPointerException here.
        Collections.sort(ret, (o1, o2) -> o1.getTitle().compareTo(o2.getTitle()));
        return ret;
    }



    /**
     * Selects only empresa_dados rows that have a binary logo_relatorios and no logo_empresa, and
     * gives each its own native UPDATE storing the hex text. Rows already filled are skipped, so a
     * repeated call touches only rows still missing the value.
     */
    public void atualizarHexLogoEmpresa() {
        String sql = "select ed.ID_EMPRESA_DADOS as id_empresa_dados, ed.logo_relatorios as LOGO_RELATORIOS from empresa_dados ed where logo_empresa is null and ed.logo_relatorios is not null";
        String sqlUpd = "update empresa_dados ed set ed.logo_empresa = :logo where ed.id_empresa_dados=:id_empresa_dados";
        org.hibernate.Query q = sqlQuery(sql);
        // The transformer turns each row into a map keyed by column alias instead of an Object[].
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap<String, Object>> data = q.list();
        for (HashMap<String, Object> h : data) {
            // The id is read as Number because the JDBC numeric type returned by the driver
            // varies. It is narrowed with intValue for the update parameter.
            Number idEmpresaDados = (Number) h.get("ID_EMPRESA_DADOS");
            byte[] logo = (byte[]) h.get("LOGO_RELATORIOS");
            String hex = ToolHexString.encodeToHex(logo);
            org.hibernate.Query upd = sqlQuery(sqlUpd);
            upd.setParameter("id_empresa_dados", idEmpresaDados.intValue());
            upd.setParameter("logo", hex);
            upd.executeUpdate();
        }
    }

}
