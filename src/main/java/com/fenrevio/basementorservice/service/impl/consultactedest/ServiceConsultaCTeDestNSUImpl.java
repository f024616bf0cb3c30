/*
 * Spring service for ConsultaCTeDestNSU records whose one added operation is get-or-create. It
 * looks a record up by its numeric NSU and company, and it builds and saves a new one only when
 * that lookup finds nothing.
 */
package com.fenrevio.basementorservice.service.impl.consultactedest;

import com.fenrevio.basementor.model.vo.ConsultaCTeDestNSU;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoConsultaCTeDestNSUImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaCTeDestNSUImpl extends ServiceGenericEntityImpl<ConsultaCTeDestNSU, Long, DaoConsultaCTeDestNSUImpl> {

    @Autowired
    public ServiceConsultaCTeDestNSUImpl(DaoConsultaCTeDestNSUImpl genericDao) {
        super(genericDao);
    }

    public ConsultaCTeDestNSU getOrCreate(String schema, String nsu, Empresa empresa) {

        // Long.valueOf throws NumberFormatException for a null or non-numeric nsu before any
        // lookup; "000123" and "123" both parse to 123 and so reach the same record.
        Long nsuNumber = Long.valueOf(nsu);

        ConsultaCTeDestNSU found = getDao().get(nsuNumber, empresa);

        // Schema is not part of the lookup key, so an existing record keeps its stored schema even
        // when a different one is passed in.
        if (found == null) {
            found = new ConsultaCTeDestNSU();

            found.setIdentificador(nsuNumber);
            found.setNsu(nsuNumber);
            found.setDataCadastro(new Date());
            found.setEmpresa(empresa);
            found.setSchema(schema);
            // The instance returned by saveOrUpdate is kept, not the one built above, so the
            // caller gets the saved object.
            found = saveOrUpdate(found);
        }

        return found;
    }
}
