/*
 * Finds the accounting options used when settling titles. One lookup matches on customer
 * classification alone. The other also matches on document type, payment form, the payable or
 * receivable side and the company. Both build HQL strings, bind entities by name and cap the
 * result at one row before passing it to toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesContabeisBaixaTitulosImpl extends DaoGenericEntityImpl<OpcoesContabeisBaixaTitulos, Long> {

    public OpcoesContabeisBaixaTitulos findOpcoesContabeisBaixaTituloPorClassificacaoCliente(ClassificacaoClientes classificacaoClientes) {
        String query = "Select op from OpcoesContabeisBaixaTitulos op "
                + " left join op.opcoesCtbBaixaTitClassClientes c where c.classificacaoClientes = :classificacaoClientes";
        Query q = query(query);
        q.setEntity("classificacaoClientes", classificacaoClientes);
        // Several option rows can link to the same classification through the joined collection,
        // and the one-row cap keeps that from producing more than one result.
        q.setMaxResults(1);
        return toUnique(q);
    }

    public OpcoesContabeisBaixaTitulos findOpcaoContabilBaixaTituloComFormaPag(Short pagRec, TipoDoc tipoDoc, ClassificacaoClientes classificacaoClientes, Short formaPag, Empresa empresa) {
        String query = " select op "
                + " from OpcoesContabeisBaixaTitulos op "
                + " left join op.tipoDocOpcoesCtbBaixaTit t"
                + " left join op.opcoesCtbBaixaTitClassClientes c"
                + " where ";

        // Each listed formaPag code adds its own flag column to the where clause. For example, 10
        // adds op.formaPagamentoCartaoCredito = 1. Codes that are not listed, such as 6, 7 or 8,
        // fall to the last branch.
        if (ToolMethods.isEquals(formaPag, Short.valueOf((short) 0))) {
            query = query + " op.formaPagamentoCheque = 1 ";
        } else if (ToolMethods.isEquals(formaPag, Short.valueOf((short) 1))) {
            query = query + " op.formaPagamentoContaValor = 1 ";
        } else if (ToolMethods.isEquals(formaPag, Short.valueOf((short) 2))) {
            query = query + " op.formaPagamentoDevolucao = 1 ";
        } else if (ToolMethods.isEquals(formaPag, Short.valueOf((short) 3))) {
            query = query + " op.formaPagamentoFaltaPagamento = 1 ";
        } else if (ToolMethods.isEquals(formaPag, Short.valueOf((short) 4))) {
            query = query + " op.formaPagamentoChequeTerceiros = 1 ";
        } else if (ToolMethods.isEquals(formaPag, Short.valueOf((short) 5))) {
            query = query + " op.formaPagamentoBorderoCobranca = 1 ";
        } else if (ToolMethods.isEquals(formaPag, Short.valueOf((short) 9))) {
            query = query + " op.formaPagamentoCartaoDebito = 1 ";
        } else if (ToolMethods.isEquals(formaPag, Short.valueOf((short) 10))) {
            query = query + " op.formaPagamentoCartaoCredito = 1 ";
        } else if (ToolMethods.isEquals(formaPag, Short.valueOf((short) 11))) {
            query = query + " op.formaPagamentoCompensacaoTitulos = 1 ";
        } else {
            // An unlisted code adds an always-true condition, so the where clause remains valid
            // when the and-joined filters below are appended.
            query = query + " 1 = 1 ";
        }

        // The pagRec test also accepts rows stored with 2, bound below as ambos. An option stored
        // with 2 therefore matches any pagRec passed in. The conditions on t and c mean rows
        // without a linked document type or classification never match, even though the joins are
        // left joins.
        query = query + " and ( t.tipoDoc = :tipoDoc)  and (op.pagRec = :pagRec or op.pagRec = :ambos ) and ( c.classificacaoClientes = :classificacaoClientes) and op.empresa = :empresa ";


        Query q = query(query);
        q.setShort("pagRec", pagRec);
        q.setShort("ambos", (short) 2);
        q.setEntity("tipoDoc", tipoDoc);
        q.setEntity("empresa", empresa);
        q.setEntity("classificacaoClientes", classificacaoClientes);
        // When several options satisfy every filter, only the first row the database returns is
        // used.
        q.setMaxResults(1);

        return toUnique(q);

    }

}
