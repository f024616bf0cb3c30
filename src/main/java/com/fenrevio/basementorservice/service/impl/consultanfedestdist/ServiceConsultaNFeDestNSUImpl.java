/*
 * Finds or creates the ConsultaNFeDestNSU record for a given NSU and company, so each NSU/company
 * pair is persisted once before later use.
 */
package com.fenrevio.basementorservice.service.impl.consultanfedestdist;

import com.fenrevio.basementor.model.vo.ConsultaNFeDestNSU;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoConsultaNFeDestNSUImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaNFeDestNSUImpl extends ServiceGenericEntityImpl<ConsultaNFeDestNSU, Long, DaoConsultaNFeDestNSUImpl> {

    @Autowired
    public ServiceConsultaNFeDestNSUImpl(DaoConsultaNFeDestNSUImpl genericDao) {
        super(genericDao);
    }

    public ConsultaNFeDestNSU getOrCreate(String schema, String nsu, Empresa emp) {
        // Long.valueOf throws NumberFormatException for null or non-numeric input, before any DAO
        // access; for example "000123" parses to 123.
        Long nsuNumber = Long.valueOf(nsu);
        ConsultaNFeDestNSU found = getDao().get(nsuNumber, emp);
        // The lookup uses only the number and company, so an existing record is returned even if
        // its schema differs from the one passed in.
        if (found == null) {
            found = new ConsultaNFeDestNSU();
            found.setIdentificador(nsuNumber);
            found.setNsu(nsuNumber);
            found.setEmpresa(emp);
            found.setDataCadastro(new Date());
            found.setSchema(schema);
            // The identifier and NSU are both set to the parsed number; the saved instance is
            // returned in place of the local one.
            found = saveOrUpdate(found);
        }
        return found;
    }
}
