/*
 * Reads and removes ErroAverbacaoCte rows with HQL. Each row is tied to a Cte, a
 * ManifestoCteEletronico or a NotaFiscalPropria together with a tipoAverbacao. The three lookups
 * and the three deletes mirror each other, one for each document type, and build a new Query on
 * every call.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.ErroAverbacaoCte;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoErroAverbacaoCteImpl extends DaoGenericEntityImpl<ErroAverbacaoCte, Long> {

    /**
     * Finds the error for one CT-e and averbação type. The pair is expected to match at most one
     * row, which toUnique turns into the single result.
     */
    public ErroAverbacaoCte getErroAverbacaoPorCte(Cte cte, Short tipoAverbacao) {
        Query q = query("SELECT a " +
                "FROM ErroAverbacaoCte a " +
                "WHERE a.cte = :cte " +
                "AND a.tipoAverbacao = :tipoAverbacao");
        q.setEntity("cte", cte);
        q.setShort("tipoAverbacao", tipoAverbacao);
        return toUnique(q);
    }

    /**
     * Same lookup keyed by the MDF-e entity instead of the CT-e.
     */
    public ErroAverbacaoCte getErroAverbacaoPorMdfe(ManifestoCteEletronico manifestoCteEletronico, Short tipoAverbacao) {
        Query q = query("SELECT a " +
                "FROM ErroAverbacaoCte a " +
                "WHERE a.manifestoCteEletronico = :manifestoCteEletronico " +
                "AND a.tipoAverbacao = :tipoAverbacao");
        q.setEntity("manifestoCteEletronico", manifestoCteEletronico);
        q.setShort("tipoAverbacao", tipoAverbacao);
        return toUnique(q);
    }

    /**
     * Same lookup keyed by the NotaFiscalPropria entity.
     */
    public ErroAverbacaoCte getErroAverbacaoPorNfe(NotaFiscalPropria notaFiscalPropria, Short tipoAverbacao) {
        Query q = query("SELECT a " +
                "FROM ErroAverbacaoCte a " +
                "WHERE a.notaFiscalPropria = :notaFiscalPropria " +
                "AND a.tipoAverbacao = :tipoAverbacao");
        q.setEntity("notaFiscalPropria", notaFiscalPropria);
        q.setShort("tipoAverbacao", tipoAverbacao);
        return toUnique(q);
    }

    /**
     * Removes every error row of the CT-e, whatever its tipoAverbacao.
     */
    public void deleteErros(Cte cte) {
        String query = "DELETE FROM ErroAverbacaoCte e WHERE e.cte = :cte ";
        Query q = query(query);
        q.setEntity("cte", cte);
        // This is a bulk HQL delete, so ErroAverbacaoCte instances already loaded in the current
        // session are not removed from it.
        q.executeUpdate();
    }

    public void deleteErros(ManifestoCteEletronico manifestoCteEletronico) {
        String query = "DELETE FROM ErroAverbacaoCte e WHERE e.manifestoCteEletronico = :manifestoCteEletronico";
        Query q = query(query);
        q.setEntity("manifestoCteEletronico", manifestoCteEletronico);
        q.executeUpdate();
    }

    public void deleteErros(NotaFiscalPropria notaFiscalPropria) {
        String query = "DELETE FROM ErroAverbacaoCte e WHERE e.notaFiscalPropria = :notaFiscalPropria";
        Query q = query(query);
        q.setEntity("notaFiscalPropria", notaFiscalPropria);
        q.executeUpdate();
    }
}
