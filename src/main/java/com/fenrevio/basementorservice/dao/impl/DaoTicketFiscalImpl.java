/*
 * Looks up TicketFiscal records with HQL. It can return closed tickets of a company in a date
 * range, optionally limited to one product. It can find one ticket by series and number, own or
 * imported, or by control number. It also sums the closed quantity for a pedido grade item. Status
 * filters use the FECHADA value of EnumConstTicketFiscalStatus.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.ticketfiscal.EnumConstTicketFiscalStatus;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TicketFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTicketFiscalImpl extends DaoGenericEntityImpl<TicketFiscal, Long> {

    public List<TicketFiscal> pesquisarTicketFiscalDataFechamentoProduto(Empresa empresa, Date dataInicial, Date dataFinal, Short filtrarProduto, Produto produto) {
        // The CAST to date drops the time of dataFechamento, so a ticket closed at any hour of
        // dataFinal is still included.
        String hql = "FROM TicketFiscal t WHERE "
                + "t.empresa                      = :empresa AND "
                + "  CAST(t.dataFechamento AS date) BETWEEN :dataInicial AND :dataFinal AND "
                + "  t.status                       = :status";

        // The product clause is added only when filtrarProduto equals the SIM value. The same test
        // must guard the setEntity below, because Hibernate fails on a parameter bound but not in
        // the HQL, or present but left unbound.
        if (ToolMethods.isEquals(filtrarProduto, Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            hql += " AND "
                    + "  t.produto                      = :produto";
        }
        hql += " ORDER BY t.numero";

        Query q = query(hql);
        q.setEntity("empresa", empresa);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);

        if (ToolMethods.isEquals(filtrarProduto, Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            q.setEntity("produto", produto);
        }

        q.setShort("status", EnumConstTicketFiscalStatus.FECHADA.value);

        return q.list();
    }

    public TicketFiscal pesquisarTicketFiscalEmpresaSerieNumero(Empresa empresa, String serie, Integer numero) {
        Query q = query("FROM TicketFiscal t "
                + "WHERE t.empresa = :empresa AND"
                + "   t.serie   = :serie AND"
                + "   t.numero  = :numero");
        q.setEntity("empresa", empresa);
        q.setString("serie",   serie      );
        q.setInteger("numero",  numero     );

        // The result is null when nothing matches, and uniqueResult throws if company, series and
        // number match more than one ticket.
        return (TicketFiscal)q.uniqueResult();
    }

    public TicketFiscal pesquisarTicketFiscalEmpresaSerieImportadoNumeroImportado(Empresa empresa, String serie, Integer numero) {
        Query q = query("FROM TicketFiscal t "
                + "WHERE t.empresa = :empresa AND"
                + "   t.serieImportado   = :serie AND"
                + "   t.numeroImportado  = :numero");
        q.setEntity("empresa", empresa);
        q.setString("serie",   serie      );
        q.setInteger("numero",  numero     );

        return (TicketFiscal)q.uniqueResult();
    }

    public Double pesquisarTicketFiscalSaldoPorPedidoAndGrade(Pedido pedido, GradeItemPedido gradeItemPedido) {
        Query q = query("SELECT SUM(t.quantidade) FROM PedidoTicketFiscal t INNER JOIN t.ticketFiscal f INNER JOIN t.pedido p WHERE p = :pedido AND t.gradeItemPedido = :gradeItemPedido AND f.status = :status");

        q.setEntity("pedido"         , pedido         );
        q.setEntity("gradeItemPedido", gradeItemPedido);
        q.setShort("status"         , EnumConstTicketFiscalStatus.FECHADA.value    );

        // SUM over no rows yields null, which becomes 0 here. The query executes twice, once for
        // this check and again for the returned value.
        if (q.uniqueResult() == null) return 0D;

        return (Double)q.uniqueResult();
    }

    public TicketFiscal pesquisarTicketFiscalControle(Integer numeroControle) {
        // The result is capped at one row, so a repeated control number returns one arbitrary
        // ticket instead of throwing.
        return (TicketFiscal) query("FROM TicketFiscal t WHERE t.numeroControle = :numeroControle")
                .setParameter("numeroControle", numeroControle)
                .setMaxResults(1)
                .uniqueResult();
    }
}
