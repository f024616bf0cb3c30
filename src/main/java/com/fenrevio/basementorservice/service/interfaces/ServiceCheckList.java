/*
 * Declares the service for CheckList entities keyed by Long, adding a save that takes the
 * checklist together with its photo and signature files.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CheckList;
import com.fenrevio.basementorbinary.model.ArqCheckListAssinaturas;
import com.fenrevio.basementorbinary.model.ArqFotosItemCheckList;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCheckList extends ServiceGenericEntity<CheckList, Long> {

    /**
     * Photos and signatures arrive as HashMaps keyed by Integer, each key holding a list of files,
     * and the method returns a CheckList.
     */
    CheckList saveOrUpdate(CheckList checkList, HashMap<Integer, List<ArqFotosItemCheckList>> fotosPorItem, HashMap<Integer, List<ArqCheckListAssinaturas>> assinaturas);

}
