/*
 * Spring service giving typed access to DIRF event-type mapping records through its DAO.
 */
package com.fenrevio.basementorservice.service.impl.deparatipoeventodirf;

import com.fenrevio.basementor.model.vo.DeParaTipoEventoDirf;
import com.fenrevio.basementorservice.dao.impl.DaoDeParaTipoEventoDirfImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDeParaTipoEventoDirfImpl extends
		ServiceGenericEntityImpl<DeParaTipoEventoDirf, Long, DaoDeParaTipoEventoDirfImpl> {

	@Autowired
	public ServiceDeParaTipoEventoDirfImpl(
			DaoDeParaTipoEventoDirfImpl daoGenericImpl) {
		super(daoGenericImpl);
	}

	/**
	 * Passes straight to the DAO, filtering by health-plan event identifier and DIRF event-type
	 * code; a list is returned because more than one record can match.
	 */
	public List<DeParaTipoEventoDirf> getDeParaTipoEventoDirfByEventAndCodigoTipoEventoDirf(Long eventoPlanoSaudeIdentificador, String codigoTipoEventoDirf) {
		return getGenericDao().getDeParaTipoEventoDirfByEventAndCodigoTipoEventoDirf(eventoPlanoSaudeIdentificador, codigoTipoEventoDirf);
	}
}
