/*
 * Service for NSU records of NFSe distribution consultation; getOrCreate makes sure a record
 * exists for a given NSU and company.
 */
package com.fenrevio.basementorservice.service.impl.consultanfsedestdist;

import com.fenrevio.basementor.model.vo.ConsultaNFSeDestNSU;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoConsultaNFSeDestNSUImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaNFSeDestNSUImpl extends ServiceGenericEntityImpl<ConsultaNFSeDestNSU, Long, DaoConsultaNFSeDestNSUImpl> {

    public ServiceConsultaNFSeDestNSUImpl(DaoConsultaNFSeDestNSUImpl genericDao) {
        super(genericDao);
    }


    /**
     * Looks up the record by NSU and company. If none exists, it builds one with both
     * identificador and nsu set to the NSU, the current time and the given schema, saves it and
     * returns the saved instance. For an existing record the schema is ignored and nothing is
     * written.
     */
    public ConsultaNFSeDestNSU getOrCreate(String schema, Long nsu, Empresa emp) {
        ConsultaNFSeDestNSU found = getDao().get(nsu, emp);
        if (found == null) {
            found = new ConsultaNFSeDestNSU();
            found.setIdentificador(nsu);
            found.setNsu(nsu);
            found.setEmpresa(emp);
            found.setDataCadastro(new Date());
            found.setSchema(schema);
            found = saveOrUpdate(found);
        }
        return found;
    }

}
