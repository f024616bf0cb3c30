/*
 * Looks up single NotaFiscalPropria records with HQL, either by serialForSinc or by number,
 * series, ModeloDocFiscal and Empresa; both return null when nothing matches.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNFeImpl extends DaoGenericEntityImpl<NotaFiscalPropria, Long> {

    /**
     * setMaxResults(1) keeps uniqueResult from failing when several notes share a serial. With no
     * order by, which of them comes back is not fixed.
     */
    public NotaFiscalPropria getBySerialForSinc(String serialForSinc) {
        Query q = query("select n from NotaFiscalPropria n where n.serialForSinc=:serialForSinc");
        q.setString("serialForSinc", serialForSinc);
        q.setMaxResults(1);
        return (NotaFiscalPropria) q.uniqueResult();
    }

    /**
     * The number is bound as an int through intValue, so numero must not be null. Among several
     * matches, the one with the highest identificador is returned.
     */
    public NotaFiscalPropria getNotaPropriaOthersAtributos(Long numero, String serie, ModeloDocFiscal modeloDocFiscal, Empresa empresa) {
        String query =
                " from NotaFiscalPropria n  "
                + "where n.numeroNota = :numero "
                + "and n.serie = :serie  "
                + "and n.modeloDocFiscal = :modeloDocFiscal "
                + "and n.empresa = :empresa "
                + "order by n.identificador desc";
        Query q = query(query);
        q.setInteger("numero", numero.intValue());
        q.setString("serie", serie);
        q.setEntity("modeloDocFiscal", modeloDocFiscal);
        q.setEntity("empresa", empresa);
        List<NotaFiscalPropria> listNotas = q.list();
        return ToolMethods.isWithData(listNotas) ? listNotas.get(0) : null;
    }
}
