/*
 * Runs native SQL against the database's system and monitoring tables and its stored procedures,
 * all through the inherited sqlQuery and session. It lists indexes and re-activates them, lists
 * statements that are executing on other connections and can cancel them, and calls two
 * procedures: one that detaches records pointing at a table and one that maps which records
 * reference a given row. The mappings from getMapaVinculacaoTabela are what setDefaultId consumes
 * to point each referencing column at another id.
 */
package com.fenrevio.basementorservice.dao.impl.database;

import com.fenrevio.basementor.model.impl.MapaVinculacoesRegistrosBD;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.temp.database.DTODBIndex;
import com.fenrevio.touchvomodel.temp.database.DTODBProcess;

import java.math.BigInteger;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoFirebird extends DaoGenericImpl {

    /**
     * Returns one DTO per row of rdb$indices, built from the index name in column 0 and its table
     * in column 1, covering every table.
     */
    public List<DTODBIndex> getIndex() {
        Query q = (Query) sqlQuery("select r.rdb$index_name as INDEX_NAME, r.rdb$relation_name as TABLE_RELATION from rdb$indices  r");
        List<Object[]> data = q.list();

        List<DTODBIndex> ret = new LinkedList<>();
        for (Object[] objects : data) {
            ret.add(new DTODBIndex((String) objects[0], (String) objects[1]));
        }
        return ret;
    }

    /**
     * Same mapping as the unfiltered overload, limited to indexes whose relation name equals the
     * bound table name.
     */
    public List<DTODBIndex> getIndex(String table) {
        Query q = (Query) sqlQuery("select r.rdb$index_name as INDEX_NAME, r.rdb$relation_name as TABLE_RELATION from rdb$indices r where r.rdb$relation_name = :table");
        q.setString("table", table);
        List<Object[]> data = q.list();

        List<DTODBIndex> ret = new LinkedList<>();
        for (Object[] objects : data) {
            ret.add(new DTODBIndex((String) objects[0], (String) objects[1]));
        }
        return ret;
    }

    /**
     * Issues one ALTER INDEX ... ACTIVE per entry, in list order; an empty list runs no statement
     * and only flushes.
     */
    public void recomputeIndex(List<DTODBIndex> indexes) {
        for (DTODBIndex ind : indexes) {
            // Names read from system tables may carry padding blanks, so each name is trimmed
            // before it is spliced into the DDL text.
            Query q = (Query) sqlQuery("ALTER INDEX " + ToolString.trim(ind.getIndexName()) + " ACTIVE;");
            q.executeUpdate();
        }
        getSession().flush();
    }

    /**
     * Returns the number of monitoring rows deleted, which can be zero. The id is an attachment
     * id, as stored in idProcesso by getRunningProcess, so every statement of that attachment is
     * targeted. A null id fails on unboxing in setLong before any SQL runs.
     */
    public int cancelRunningProcess(Long id) {
        // Excluding current_connection keeps the call from targeting the session that issues it.
        Query q = (Query) sqlQuery(" delete from mon$statements\n where mon$attachment_id <> current_connection and mon$attachment_id=:id");
        q.setLong("id", id);
        return q.executeUpdate();
    }

    public List<DTODBProcess> getRunningProcess() {
        // The casts to varchar and timestamp make the driver return String and Date values that
        // match the casts below. State 1 limits the list to statements still executing, and the
        // current connection is excluded just as in cancelRunningProcess.
        Query q = (Query) sqlQuery(" SELECT cast(ATT.MON$USER as varchar(500)) as F_USER,\n"
                + "      cast(ATT.MON$REMOTE_ADDRESS as varchar(500)) AS F_ADDRESS,\n"
                + "      cast(STMT.MON$SQL_TEXT as varchar(25000)) AS F_QUERY_STR,\n"
                + "      cast(STMT.MON$TIMESTAMP as timestamp) as F_DATA_INICIO,\n"
                + "      STMT.MON$ATTACHMENT_ID AS F_ID_STATEMENT ,\n"
                + "      MON$REMOTE_HOST as F_REMOTE_HOST,\n"
                + "      MON$REMOTE_OS_USER as F_REMOTE_OS_USER,\n"
                + "      MON$ATTACHMENT_NAME AS F_ATTACHMENT_NAME\n"
                + " FROM MON$ATTACHMENTS ATT\n"
                + "   JOIN MON$STATEMENTS STMT\n"
                + "     ON ATT.MON$ATTACHMENT_ID = STMT.MON$ATTACHMENT_ID\n"
                + " WHERE ATT.MON$ATTACHMENT_ID <> CURRENT_CONNECTION\n"
                + "   AND STMT.MON$STATE = 1     ");
        List<Object[]> data = q.list();
        List<DTODBProcess> ret = new LinkedList<>();
        for (Object[] objects : data) {
            DTODBProcess d = new DTODBProcess();
            d.setUsuario((String) objects[0]);
            d.setEnderecoIP((String) objects[1]);
            d.setQueryComando((String) objects[2]);
            d.setDataInicio((Date) objects[3]);
            // The attachment id arrives as BigInteger, and is narrowed to long so it can be passed
            // straight to cancelRunningProcess.
            d.setIdProcesso(((BigInteger) objects[4]).longValue());

            d.setNomeHost((String) objects[5]);
            d.setUsuarioHost((String) objects[6]);
            d.setNomeConexaoBanco((String) objects[7]);

            ret.add(d);
        }
        return ret;
    }

    public void desvinculaRegistrosForeignKeys(String table) {
        // The table name is bound as a parameter. The flush afterwards pushes any pending session
        // changes after the procedure has run.
        Query q = (Query) sqlQuery("execute procedure PROCTO_DESVINCULA_DADOS_TAB(:table_name);");
        q.setParameter("table_name", table);
        q.executeUpdate();
        getSession().flush();
    }

    public List<MapaVinculacoesRegistrosBD> getMapaVinculacaoTabela(String table, Long idRegistroPesq) {
        // A null id is replaced by 0 before binding, so the procedure always receives a number.
        if (idRegistroPesq == null) {
            idRegistroPesq = 0L;
        }
        Query q = (Query) sqlQuery("select R_FIELD_NAME,R_TABLE_NAME,R_ID_REGISTRO_VINC,R_ID_REGISTRO,R_PRIMARY_KEY_NAME from PROCTO_MAPA_VINC_DADOS_TAB(:table_name,:id_registro)");
        q.setParameter("table_name", table);
        q.setParameter("id_registro", idRegistroPesq);
        List<Object[]> data = q.getResultList();

        List<MapaVinculacoesRegistrosBD> ret = new LinkedList<>();
        for (Object[] object : data) {
            String nomeCampo = (String) object[0];
            String tableName = (String) object[1];
            // Reading the ids as Number accepts whatever numeric type the driver maps. A null id
            // returned by the procedure would fail at longValue below.
            Number idRegVinc = (Number) object[2];
            Number idRegistro = (Number) object[3];
            String nomeCampoChave = (String) object[4];

            MapaVinculacoesRegistrosBD m = new MapaVinculacoesRegistrosBD();
            m.setIdRegistro(idRegistro.longValue());
            m.setTabela(tableName);
            m.setNomeCampo(nomeCampo);
            m.setNomeCampoChavePrimaria(nomeCampoChave);
            m.setIdRegistroVinculado(idRegVinc.longValue());
            ret.add(m);
        }
        return ret;
    }

    /**
     * For each mapping, sets the referencing column to identificador on the row whose key equals
     * idRegistro. For example, tabela PEDIDO, nomeCampo ID_CLIENTE, key ID, idRegistro 7 and
     * identificador 1 build "update PEDIDO set ID_CLIENTE=:idNovoValor where ID = :idRegistro",
     * which sets ID_CLIENTE to 1 on row 7.
     */
    public void setDefaultId(Long identificador, List<MapaVinculacoesRegistrosBD> mapaVinculacoes) {
        for (MapaVinculacoesRegistrosBD mapa : mapaVinculacoes) {
            // Table and column names come from the mapping and are concatenated, since identifiers
            // cannot be bound. Only the two values go in as parameters.
            Query q = (Query) sqlQuery("update " + mapa.getTabela()
                    + " set " + mapa.getNomeCampo() + "=:idNovoValor"
                    + " where " + mapa.getNomeCampoChavePrimaria() + " = :idRegistro");
            q.setParameter("idNovoValor", identificador);
            q.setParameter("idRegistro", mapa.getIdRegistro());
            q.executeUpdate();
        }
    }
}
