/*
 * Runs HQL searches over TicketFiscalTerceiros. They cover: closed tickets of a company in a date
 * range; a single ticket by supplier CNPJ and number, by entry note key, by id, or by number with
 * date and time; closed tickets of a supplier unit and colour not yet used by a purchase control;
 * tickets whose lot lacks a technical sheet; and tickets of a lot or a third-party note.
 * Single-ticket searches use uniqueResult, which gives null on no match.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.ticketfiscalterceiros.EnumConstTicketFiscalTerceirosStatus;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.TicketFiscalTerceiros;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTicketFiscalTerceirosImpl extends DaoGenericEntityImpl<TicketFiscalTerceiros, Long> {

    public List<TicketFiscalTerceiros> pesquisarTicketFiscalEntradaDataTicket(Empresa empresa, Date dataInicial, Date dataFinal) {
        // The CAST drops the time of dataTicket so the whole final day counts. Only tickets with
        // the FECHADA value of EnumConstTicketFiscalTerceirosStatus are returned.
        Query q = query("FROM TicketFiscalTerceiros t "
                + "WHERE t.empresa                  = :empresa AND "
                + "  CAST(t.dataTicket AS date) BETWEEN :dataInicial AND :dataFinal AND "
                + "  t.status                   = :status "
                + "ORDER BY t.numero");
        q.setEntity("empresa", empresa);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("status", EnumConstTicketFiscalTerceirosStatus.FECHADA.value);
        return q.list();
    }

    public TicketFiscalTerceiros pesquisarTicketFiscalEntradaEmpresaCnpjFornecedorNumero(Empresa empresa, String cnpjFornecedor, Long numero) {
        // The CNPJ is reached through the billing unit, its pessoa and that pessoa's complemento.
        // The inner joins drop tickets missing any of these links.
        Query q = query("SELECT t FROM TicketFiscalTerceiros   t INNER JOIN t.unidadeFatFornecedor u INNER JOIN u.pessoa               p INNER JOIN p.complemento          c WHERE "
                + "t.empresa = :empresa AND "
                + "  c.cnpj    = :cnpjFornecedor AND "
                + "  t.numero  = :numero");
        q.setEntity("empresa", empresa);
        q.setString("cnpjFornecedor", cnpjFornecedor);
        q.setLong("numero", numero);

        return (TicketFiscalTerceiros) q.uniqueResult();
    }

    public TicketFiscalTerceiros pesquisarTicketFiscalEntradaEmpresaChaveNFEntrada(Empresa empresa, String chaveNotaFiscalEntrada) {
        // Only tickets not yet tied to a third-party note match, so a ticket already linked to a
        // note is not found by its key.
        Query q = query("SELECT t FROM TicketFiscalTerceiros   t WHERE "
                + "t.empresa                = :empresa AND "
                + "  t.chaveNotaFiscalEntrada = :chaveNotaFiscalEntrada AND "
                + "  t.notaTerceiros IS NULL");
        q.setEntity("empresa", empresa);
        q.setString("chaveNotaFiscalEntrada", chaveNotaFiscalEntrada);

        return (TicketFiscalTerceiros) q.uniqueResult();
    }

    public TicketFiscalTerceiros pesquisarTicketFiscalEntradaEmpresaIdTicketEntrada(Empresa empresa, Long idTicketEntrada) {
        // The same rule applies here: a ticket already tied to a note is not returned even when
        // its id matches.
        Query q = query("SELECT t FROM TicketFiscalTerceiros   t WHERE "
                + "t.empresa       = :empresa AND "
                + "  t.identificador = :idTicketEntrada AND "
                + "  t.notaTerceiros IS NULL");
        q.setEntity("empresa", empresa);
        q.setLong("idTicketEntrada", idTicketEntrada);

        return (TicketFiscalTerceiros) q.uniqueResult();
    }

    public List<TicketFiscalTerceiros> pesquisarTicketFiscalEntradaEmpresaUnidadeFatFornecedorGradeCorDataCompraFechadoSemControleCompraTicket(
            Empresa empresa, UnidadeFatFornecedor unidadeFatFornecedor, GradeCor gradeCor, Date dataCompra) {
        // A ticket qualifies when it is dated on or after the purchase date, it is closed, and no
        // ControleCompraTicketTic row refers to it yet.
        Query q = query("SELECT t FROM TicketFiscalTerceiros   t WHERE "
                + "t.empresa              = :empresa AND "
                + "  t.unidadeFatFornecedor = :unidadeFatFornecedor AND "
                + "  t.gradeCor             = :gradeCor AND "
                + "  t.dataTicket          >= :dataCompra AND "
                + "  t.status               = :status AND "
                + "NOT EXISTS(FROM ControleCompraTicketTic c WHERE c.ticketFiscalTerceiros = t)");
        q.setEntity("empresa", empresa);
        q.setEntity("unidadeFatFornecedor", unidadeFatFornecedor);
        q.setEntity("gradeCor", gradeCor);
        q.setDate("dataCompra", dataCompra);
        q.setShort("status", EnumConstTicketFiscalTerceirosStatus.FECHADA.value);

        return q.list();
    }

    public TicketFiscalTerceiros pesquisarTicketFiscalEntradaEmpresaNumeroDataHora(Empresa empresa, Long numero, Date dataTicket, Date horaTicket) {
        Query q = query("SELECT t FROM TicketFiscalTerceiros   t WHERE "
                + "t.empresa    = :empresa AND "
                + "  t.numero     = :numero AND "
                + "  t.dataTicket = :dataTicket AND "
                + "  t.horaTicket = :horaTicket");
        q.setEntity("empresa", empresa);
        q.setLong("numero", numero);
        q.setDate("dataTicket", dataTicket);
        // setTime binds only the time of day to match horaTicket, while dataTicket is bound as a
        // date.
        q.setTime("horaTicket", horaTicket);

        return (TicketFiscalTerceiros) q.uniqueResult();
    }

    public List<TicketFiscalTerceiros> pesquisarTicketsLoteSemAvaliacaoFichaTecnica(Empresa empresa, Date dataInicial, Date dataFinal) {
        // The inner join keeps only tickets that have a lot. The left join with the IS NULL test
        // keeps those whose lot has no fichaTecnica. Unlike the first search, there is no CAST and
        // no status filter.
        Query q = query("SELECT t FROM TicketFiscalTerceiros  t INNER JOIN t.loteFabricacao l LEFT  JOIN l.fichaTecnica   f WHERE "
                + "t.empresa      = :empresa AND "
                + "  t.dataTicket   BETWEEN :dataInicial AND :dataFinal AND "
                + "  f.identificador IS NULL ORDER BY t.numero");
        q.setEntity("empresa", empresa);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);

        return q.list();
    }

    public TicketFiscalTerceiros pesquisarTicketFiscalTerceirosPorLoteFabricacao(LoteFabricacao loteFabricacao) {
        Query q = query("SELECT t FROM TicketFiscalTerceiros  t WHERE "
                + "t.loteFabricacao = :loteFabricacao");
        q.setEntity("loteFabricacao", loteFabricacao);
        // At most one row is read, so a lot shared by several tickets returns just one of them.
        q.setMaxResults(1);

        return (TicketFiscalTerceiros) q.uniqueResult();
    }

    public List<TicketFiscalTerceiros> pesquisarTicketFiscalTerceirosPorNotaTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
        Query q = query("SELECT t FROM TicketFiscalTerceiros  t WHERE "
                + "t.notaTerceiros = :notaFiscalTerceiros");
        // Returns every ticket linked to the note, or an empty list when none are.
        q.setEntity("notaFiscalTerceiros", notaFiscalTerceiros);

        return q.list();
    }
}
