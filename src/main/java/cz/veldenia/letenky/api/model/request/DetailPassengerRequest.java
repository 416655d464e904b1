/*
 * Requests one passenger's details. The constructor stores the given id, which is written as the
 * PassengerId attribute of a SelectedPassenger element nested under the root through @Path.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.api.model.IRequestBody;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "DetailPassengerRequest_1")
public class DetailPassengerRequest implements IRequestBody {

	/**
	 * <app:SelectedPassenger PassengerId=$id>
	 */
	@Path("SelectedPassenger")
	@Attribute
	protected String PassengerId;

	public DetailPassengerRequest(String id) {
		PassengerId = id;
	}

}
