package com.fenrevio.basementor.model.vo;

import java.sql.ResultSet;
import java.sql.Statement;
import org.hibernate.Session;
import org.hibernate.tuple.ValueGenerator;

/**
 * The code of a service order (OrdemServico) or line-production order (OrdemServicoProdLinhaProd)
 * that is stored without one: the next value of the order's Firebird generator
 * (db/generators.sql), taken when the order is inserted. A code that the screen sends stays as sent.
 * It runs on updates too, so that an order changed after its save in the same flush (whose update
 * was planned before the insert gave the code) keeps the code instead of writing null over it.
 */
public class GeradorCodigoOrdemServico implements ValueGenerator<Long> {

    @Override
    public Long generateValue(Session session, Object owner) {
        boolean ordemServico = owner instanceof OrdemServico;
        Long codigo = ordemServico ? ((OrdemServico) owner).getCodigo() : ((OrdemServicoProdLinhaProd) owner).getCodigo();
        if (codigo != null) {
            return codigo;
        }
        String generator = ordemServico ? "GEN_ORDEM_SERVICO_CODIGO" : "GEN_OS_PROD_LINHA_PROD_CODIGO";
        // Plain JDBC: the order is inserted while the session flushes, where a query would flush again.
        return session.doReturningWork(connection -> {
            try (Statement st = connection.createStatement();
                 ResultSet rs = st.executeQuery("select gen_id(" + generator + ", 1) from rdb$database")) {
                rs.next();
                return rs.getLong(1);
            }
        });
    }
}
