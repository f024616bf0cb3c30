package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ExamePeriodo;
import com.fenrevio.basementor.model.vo.ManutencaoRotinasPeriodicasPessoas;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

/**
 * Queries over ItemManutencaoRotinasPessoas that find who still lacks a first maintenance of a
 * periodic routine and whose latest maintenance is due.
 */
@Repository
public class DaoManutencaoRotinasPeriodicasPessoasImpl extends DaoGenericEntityImpl<ManutencaoRotinasPeriodicasPessoas, Long> {

    /**
     * Returns active, not dismissed collaborators whose function is linked to the routine and who
     * have no maintenance item for it yet. A null colaborador searches everyone, and a
     * filtrarEmpresa of 1 limits the search to empresa.
     */
    public List pesquisarRotinasPeriodicasSemManutencaoFuncao(ExamePeriodo rotinaPeriodica, Colaborador colaborador, Short filtrarEmpresa, Empresa empresa) {
        String hql = "SELECT DISTINCT c "
                + "FROM Colaborador c "
                + "WHERE c.ativo        = :ativo "
                + "AND   c.dataDemissao IS NULL";// Exame Periódico
        // This condition must match the binding below. A named parameter left unbound, or bound
        // but absent from the HQL, makes the query fail.
        if (ToolMethods.isEquals(filtrarEmpresa, (short) 1)) {
            hql += " AND (c.empresa = :empresa)\n";
        }
        // Each fragment starts or ends with a space so the joined HQL stays valid, and that
        // spacing must be kept when editing.
        hql = hql
                + " AND EXISTS ( "
                + "SELECT DISTINCT e "
                + "FROM ExamePeriodo e "
                + "INNER JOIN e.funcoes f "
                + "WHERE e        = :rotinaPeriodica "
                + "AND   f.funcao = c.funcao) ";// Quais Pessoas, neste caso devem estar associadas a Rotina Periódica em questão, através da relação direta com a Associação da Rotina Periódica x Função
        hql = hql
                + "AND NOT EXISTS ( "
                + "SELECT DISTINCT i "
                + "FROM ItemManutencaoRotinasPessoas i "
                + "WHERE i.pessoa = c.pessoa "
                + "AND   i.rotina = :rotinaPeriodica)"; // Não retornar Pessoas que já possuam pelo menos uma manutenção da Rotina Periódica
        if (colaborador != null) {
            hql = hql + " AND c = :colaborador";
        }
        // ORDER BY has to be appended after every optional condition.
        hql = hql + " ORDER BY c.pessoa.nome";
        Query q = query(hql);
        q.setShort("ativo", EnumConstantsMentorSimNao.SIM.value);
        q.setEntity("rotinaPeriodica", rotinaPeriodica);
        if (colaborador != null) {
            q.setEntity("colaborador", colaborador);
        }
        if (ToolMethods.isEquals(filtrarEmpresa, (short) 1)) {
            q.setEntity("empresa", empresa);
        }
        return toList(q);
    }

    /**
     * Same rule as the function search, but the link is the routine's direct person association,
     * and only active persons count.
     */
    public List pesquisarRotinasPeriodicasSemManutencaoPessoa(ExamePeriodo rotinaPeriodica, Pessoa pessoa) {
        String hql = "SELECT DISTINCT p "
                + "FROM Pessoa p "
                + "WHERE p.ativo = :ativo "
                + "AND EXISTS ( "
                + "SELECT DISTINCT e "
                + "FROM ExamePeriodo e "
                + "INNER JOIN e.pessoas s "
                + "WHERE e        = :rotinaPeriodica "
                + "AND   s.pessoa = p) ";// Quais Pessoas devem estar associadas a Rotina Periódica em questão, através da relação direta com a Associação da Rotina Periódica x Pessoa
        hql = hql
                + "AND NOT EXISTS ( "
                + "SELECT DISTINCT i "
                + "FROM ItemManutencaoRotinasPessoas i "
                + "WHERE i.pessoa = p "
                + "AND   i.rotina = :rotinaPeriodica)"; // Não retornar Rotinas periódicas a Pessoas, que já possuam pelo menos uma manutenção
        if (pessoa != null) {
            hql = hql + " AND p = :pessoa";
        }
        hql = hql + " ORDER BY p.nome";
        Query q = query(hql);
        q.setShort("ativo", EnumConstantsMentorSimNao.SIM.value);
        q.setEntity("rotinaPeriodica", rotinaPeriodica);
        if (pessoa != null) {
            q.setEntity("pessoa", pessoa);
        }
        return toList(q);

    }

    /**
     * Vehicle variant: active vehicles linked to the routine that have no maintenance item for it,
     * ordered by plate.
     */
    public List pesquisarRotinasPeriodicasSemManutencaoVeiculo(ExamePeriodo rotinaPeriodica, Veiculo veiculo) {
        String hql = "SELECT DISTINCT v "
                + "FROM Veiculo v "
                + "WHERE v.ativo = :ativo "
                + "AND EXISTS ( "
                + "SELECT DISTINCT e "
                + "FROM ExamePeriodo e "
                + "INNER JOIN e.veiculos s "
                + "WHERE e        = :rotinaPeriodica "
                + "AND   s.veiculo = v) ";// Quais Veiculos devem estar associadas a Rotina Periódica em questão, através da relação direta com a Associação da Rotina Periódica x Veículo
        hql = hql
                + "AND NOT EXISTS ( "
                + "SELECT DISTINCT i "
                + "FROM ItemManutencaoRotinasPessoas i "
                + "WHERE i.veiculo = v "
                + "AND   i.rotina = :rotinaPeriodica)"; // Não retornar Rotinas periódicas a Veículos, que já possuam pelo menos uma manutenção
        if (veiculo != null) {
            hql = hql + " AND v = :veiculo";
        }
        hql = hql + " ORDER BY v.placa";
        Query q = query(hql);
        q.setShort("ativo", EnumConstantsMentorSimNao.SIM.value);
        q.setEntity("rotinaPeriodica", rotinaPeriodica);
        if (veiculo != null) {
            q.setEntity("veiculo", veiculo);
        }
        return toList(q);

    }

    /**
     * Returns the latest items of a function-linked routine that are still within the occurrence
     * limit. Without colaborador, only items due before dataApuracao are returned. With one, all
     * of that person's items are returned whatever their due date.
     */
    public List pesquisarRotinasPeriodicasManutencaoFuncaoVencida(ExamePeriodo rotinaPeriodica, Date dataApuracao, Colaborador colaborador) {
        String hql = "SELECT i "
                + "FROM ItemManutencaoRotinasPessoas i "
                + "INNER JOIN i.rotina r "
                + "INNER JOIN i.pessoa o "
                + "WHERE r = :rotinaPeriodica";// Pesquisar as rotinas periódicas associadas a função que tenham um item referente a Pessoa, e que esse item esteja vencido
        if (colaborador != null) {
            hql += " AND o = :pessoa";
        }
        // This must stay the exact complement of the check above, so dataApuracao is bound only
        // when the HQL uses it.
        if (ToolMethods.isEquals(colaborador, null)) {
            hql = hql + " AND i.dataVencimento < :dataApuracao";
        }
        // Keeps an item only while the person's item count is below nrOcorrencia. With
        // nrOcorrencia 3, a person with two items passes and one with three does not.
        hql = hql
                + " AND r.nrOcorrencia > ( "
                + "SELECT COUNT(t) "
                + "FROM ItemManutencaoRotinasPessoas t "
                + "WHERE t.pessoa = i.pessoa "
                + "AND t.rotina = :rotinaPeriodica)"; // Remover da consulta, rotinas periódicas, que a quantidade de itens para uma mesma pessoa seja maior que a configuração de quantidade de ocorrências
        // This EXISTS stays open. The nested function check goes inside it, and its closing
        // parenthesis is added with the NOT EXISTS below.
        hql = hql
                + " AND EXISTS ( "
                + "SELECT DISTINCT c "
                + "FROM Colaborador c "
                + "WHERE c.ativo        = :ativo "
                + "AND   c.pessoa       = i.pessoa "
                + "AND   c.dataDemissao IS NULL";// Exame Periódico
        if (colaborador != null) {
            hql = hql + " AND c = :colaborador";
        }
        hql = hql + " AND EXISTS ( " + "SELECT DISTINCT e "
                + "FROM ExamePeriodo e "
                + "INNER JOIN e.funcoes f "
                + "WHERE e        = :rotinaPeriodica "
                + "AND   f.funcao = c.funcao)";// Quais Pessoas, neste caso devem estar associadas a Rotina Periódica em questão, através da relação direta com a Associação da Rotina Periódica x Função
        // An item referenced as itemAnterior by another item was already followed up, so only the
        // last item of each chain is returned.
        hql = hql + ") "
                + "AND NOT EXISTS ( "
                + "SELECT a.identificador "
                + "FROM ItemManutencaoRotinasPessoas a "
                + "WHERE a.itemAnterior = i) ";// Remover as pessoas que já possuem mais de um item associado
        hql = hql + "ORDER BY i.pessoa.nome";
        Query q = query(hql);
        q.setShort("ativo", EnumConstantsMentorSimNao.SIM.value);
        q.setEntity("rotinaPeriodica", rotinaPeriodica);
        if (ToolMethods.isEquals(colaborador, null)) {
            q.setDate("dataApuracao", dataApuracao);
        }
        if (colaborador != null) {
            q.setEntity("colaborador", colaborador);
            // The same collaborator fills two parameters: itself in the subquery, and its person
            // against the item.
            q.setEntity("pessoa", colaborador.getPessoa());
        }
        return toList(q);
    }

    /**
     * Person variant of the overdue search, checked against the routine's direct person
     * association.
     */
    public List pesquisarRotinasPeriodicasManutencaoPessoaVencida(ExamePeriodo rotinaPeriodica, Date dataApuracao, Pessoa pessoa) {
        String hql = "SELECT i "
                + "FROM ItemManutencaoRotinasPessoas i "
                + "INNER JOIN i.rotina r "
                + "INNER JOIN i.pessoa o "
                + "WHERE r = :rotinaPeriodica";
        if (pessoa != null) {
            hql = hql + " AND o = :pessoa";
        }
        if (ToolMethods.isEquals(pessoa, null)) {
            hql = hql + " AND i.dataVencimento < :dataApuracao";
        }
        hql = hql
                + " AND r.nrOcorrencia > ( "
                + "SELECT COUNT(t) "
                + "FROM ItemManutencaoRotinasPessoas t "
                + "WHERE t.pessoa = i.pessoa "
                + "AND t.rotina = :rotinaPeriodica)"; // Remover da consulta, rotinas periódicas, que a quantidade de itens para uma mesma pessoa seja maior que a configuração de quantidade de ocorrências
        hql = hql
                + " AND EXISTS ( "
                + "SELECT DISTINCT p "
                + "FROM Pessoa p "
                + "WHERE p.ativo = :ativo "
                + "AND   p = i.pessoa";
        // :pessoa appears twice in this HQL, and the single binding below fills both.
        if (pessoa != null) {
            hql = hql + " AND p = :pessoa";
        }
        hql = hql + " AND EXISTS ( "
                + "SELECT DISTINCT e "
                + "FROM ExamePeriodo e "
                + "INNER JOIN e.pessoas s "
                + "WHERE e        = :rotinaPeriodica "
                + "AND   s.pessoa = p)";// Comprovar a existência da pessoa associada à rotina periódica
        hql = hql + ") AND NOT EXISTS ( "
                + "SELECT a.identificador "
                + "FROM ItemManutencaoRotinasPessoas a "
                + "WHERE a.itemAnterior = i)";// Remover os itens que já possuem mais de um item de manutenção também associado
        hql = hql + " ORDER BY i.pessoa.nome";
        Query q = query(hql);
        q.setShort("ativo", EnumConstantsMentorSimNao.SIM.value);
        q.setEntity("rotinaPeriodica", rotinaPeriodica);
        if (ToolMethods.isEquals(pessoa, null)) {
            q.setDate("dataApuracao", dataApuracao);
        }
        if (pessoa != null) {
            q.setEntity("pessoa", pessoa);
        }
        return toList(q);
    }

    /**
     * Vehicle variant, where the occurrence count and the chain check run per vehicle instead of
     * per person.
     */
    public List pesquisarRotinasPeriodicasManutencaoVeiculoVencida(ExamePeriodo rotinaPeriodica, Date dataApuracao, Veiculo veiculo) {
        String hql = "SELECT i "
                + "FROM ItemManutencaoRotinasPessoas i "
                + "INNER JOIN i.rotina r "
                + "INNER JOIN i.veiculo u "
                + "WHERE r = :rotinaPeriodica";
        if (veiculo != null) {
            hql = hql + " AND u = :veiculo";
        }
        if (ToolMethods.isEquals(veiculo, null)) {
            hql = hql + " AND i.dataVencimento < :dataApuracao";
        }
        hql = hql
                + " AND r.nrOcorrencia > ( "
                + "SELECT COUNT(t) "
                + "FROM ItemManutencaoRotinasPessoas t "
                + "WHERE t.veiculo = i.veiculo "
                + "AND t.rotina = :rotinaPeriodica)"; // Remover da consulta, rotinas periódicas, que a quantidade de itens para um mesmo veículo seja maior que a configuração de quantidade de ocorrências
        hql = hql
                + " AND EXISTS ( "
                + "SELECT DISTINCT v "
                + "FROM Veiculo v "
                + "WHERE v.ativo = :ativo "
                + "AND   v = i.veiculo";
        // :veiculo appears twice in this HQL, and the single binding below fills both.
        if (veiculo != null) {
            hql = hql + " AND v = :veiculo";
        }
        hql = hql + " AND EXISTS ( "
                + "SELECT DISTINCT e "
                + "FROM ExamePeriodo e "
                + "INNER JOIN e.veiculos s "
                + "WHERE e        = :rotinaPeriodica "
                + "AND   s.veiculo = v)";// Comprovar a existência do veículo associado à rotina periódica
        hql = hql + ") AND NOT EXISTS ( "
                + "SELECT a.identificador "
                + "FROM ItemManutencaoRotinasPessoas a "
                + "WHERE a.itemAnterior = i)";// Remover os itens que já possuem mais de um item de manutenção também associado
        hql = hql + " ORDER BY i.veiculo.placa";
        Query q = query(hql);
        q.setShort("ativo", EnumConstantsMentorSimNao.SIM.value);
        q.setEntity("rotinaPeriodica", rotinaPeriodica);
        if (ToolMethods.isEquals(veiculo, null)) {
            q.setDate("dataApuracao", dataApuracao);
        }
        if (veiculo != null) {
            q.setEntity("veiculo", veiculo);
        }
        return toList(q);
    }

    /**
     * Returns one row per routine description with the maximum item, so routines sharing a
     * description collapse into a single row.
     */
    public List pesquisarRotinasPeriodicasVencidasPessoa(Pessoa pessoa) {
        Query q = query(""
                + "SELECT MAX(i)             AS ITEM_MANUTENCAO, "
                + "i.rotina.descricao AS ROTINA_PERIODICA "
                + "FROM ItemManutencaoRotinasPessoas i "
                + "WHERE i.pessoa = :pessoa "
                + "GROUP BY i.rotina.descricao");
        q.setEntity("pessoa", pessoa);
        return toHashList(q);
    }

    /**
     * Vehicle counterpart of the per-description grouping above.
     */
    public List pesquisarRotinasPeriodicasVencidasVeiculo(Veiculo veiculo) {
        Query q = query(""
                + "SELECT MAX(i)             AS ITEM_MANUTENCAO, "
                + "i.rotina.descricao AS ROTINA_PERIODICA "
                + "FROM ItemManutencaoRotinasPessoas i "
                + "WHERE i.veiculo = :veiculo "
                + "GROUP BY i.rotina.descricao");
        q.setEntity("veiculo", veiculo);
        return toHashList(q);
    }

    public List pesquisarRotinasPessoa(Pessoa pessoa) {
        // Sorted by routine description, then by realisation date, so each routine's items are
        // adjacent and in date order.
        Query q = query("SELECT i FROM ItemManutencaoRotinasPessoas i WHERE i.pessoa = :pessoa ORDER BY i.rotina.descricao, i.dataRelizacao");
        q.setEntity("pessoa", pessoa);
        return toList(q);
    }

}
